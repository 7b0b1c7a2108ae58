/*
 * Draws page dots for a ViewPager. setViewPager subscribes to page changes, and every change, like
 * setCurrentItem, stores the page and redraws. onDraw reads the page count from the pager's
 * adapter each time, so added pages appear on the next redraw.
 */
package launcher.gppady.com.myapplication.libs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot a page of the pager it follows, the current page's filled.
 */
public class CirclePageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
    }

    /**
     * Each call adds another listener to the pager.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                invalidate();
            }
        });
        invalidate();
    }

    /** Moves the pager to the page and redraws. */
    public void setCurrentItem(int item) {
        // Needs setViewPager first, since viewPager is null until then.
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float radius = getHeight() / 4f;
        // Dots are 2 * radius wide, with centers 4 * radius apart. With height 20 (radius 5),
        // width 100 and 3 pages, left = (100 - 55) / 2 + 5 = 27.5, giving centers at 27.5, 47.5
        // and 67.5.
        float left = (getWidth() - (count * 4 - 1) * radius) / 2 + radius;
        for (int page = 0; page < count; page++) {
            paint.setStyle(page == currentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(left + page * 4 * radius, getHeight() / 2f, radius, paint);
        }
    }
}
