/*
 * A TextView that sets the typeface returned by ContactUtil.getRobotoLight in every constructor,
 * whether it is built in code or inflated from a layout. Each constructor lets TextView apply its
 * attributes and styles first and then sets the typeface, so this typeface replaces any chosen by
 * those attributes.
 */
package launcher.gppady.com.myapplication.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import launcher.gppady.com.myapplication.helpers.ContactUtil;

public class TextViewRobotoLight extends TextView {
    public TextViewRobotoLight(Context context) {
        super(context);

        setTypeface(ContactUtil.getRobotoLight(context));
    }

    public TextViewRobotoLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(ContactUtil.getRobotoLight(context));

    }

    public TextViewRobotoLight(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(ContactUtil.getRobotoLight(context));
    }

    /**
     * TextView gained this four-argument constructor in API 21, which the annotation records;
     * older devices reach only the other three.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextViewRobotoLight(Context context, AttributeSet attrs,
                               int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setTypeface(ContactUtil.getRobotoLight(context));
    }

}
