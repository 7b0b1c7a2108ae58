/*
 * Test helper that fakes installed apps in Robolectric's package manager, boots the launcher and
 * reads back what its pager pages show. Call install before start, because start re-runs the
 * application's onCreate and the launcher reads the package manager at that point. Each install
 * registers three things: a package, a Main activity that answers MAIN/LAUNCHER, and an icon
 * drawable. page then finds a page fragment by its pager tag, and labels collects the label texts
 * of that page's children.
 */
package launcher.gppady.com.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gpaddy.iphone.launcher.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;

/** The host's part: apps installed in Robolectric's package manager, then the launcher's own start. */
public class Host {

    /** Installs a launcher app; flags may hold ApplicationInfo.FLAG_SYSTEM. */
    public static void install(String packageName, String label, int flags) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = label;
        // Icon resource id 1 is not a real resource of the package. The addDrawableResolution call
        // below maps (package, 1) to a drawable, so the launcher's icon loading still gets an
        // image.
        info.applicationInfo.icon = 1;
        packageManager.installPackage(info);
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".Main";
        activity.nonLocalizedLabel = label;
        activity.icon = 1;
        activity.applicationInfo = info.applicationInfo;
        packageManager.addOrUpdateActivity(activity);
        // Without an ACTION_MAIN filter with CATEGORY_LAUNCHER, a launcher-intent query would not
        // return this activity, and the app would not be listed.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(new ComponentName(packageName, activity.name), filter);
        // Each package gets its own colour from its hashCode, and OR-ing 0xFF000000 forces full
        // alpha. For example, a hashCode of 0x00123456 gives opaque 0xFF123456.
        packageManager.addDrawableResolution(packageName, 1, new ColorDrawable(0xFF000000 | packageName.hashCode()));
    }

    /** Starts GPApplication again, now that the apps are installed, then MainActivity. */
    public static ActivityController<MainActivity> start() {
        RuntimeEnvironment.getApplication().onCreate();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Drains the main looper so that work posted during startup has run before tests read the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The view of the pager's page at this position. */
    public static View page(MainActivity activity, int position) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". Only
        // pages the pager has created are found; any other position gives null and fails at
        // getView. With the default offscreen limit of 1 and page 1 current, pages 0 to 2 exist.
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        return page.getView();
    }

    /** The labels that a page or list shows. */
    public static ArrayList<String> labels(View list) {
        ArrayList<String> labels = new ArrayList<>();
        // Every child must hold a TextView with id label, or the casts fail. For an adapter view,
        // only the children laid out at the moment are counted, in on-screen order.
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            labels.add(((TextView) group.getChildAt(i).findViewById(R.id.label)).getText().toString());
        }
        return labels;
    }
}
