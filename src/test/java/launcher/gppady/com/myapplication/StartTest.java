/*
 * Installs four apps before each test, one of them flagged as a system app, and starts the
 * launcher. The tests then check the first screen's state, the fixed first page and the app page.
 * They also call helpers directly: app finders, the visible-app filter driven by the static
 * hiddenPackages string, the bitmap blur and the label comparator.
 */
package launcher.gppady.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.gpaddy.iphone.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import launcher.gppady.com.myapplication.helpers.AppHelper;
import launcher.gppady.com.myapplication.helpers.BitmapBlurer;
import launcher.gppady.com.myapplication.model.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private MainActivity activity;

    @Before
    public void start() {
        Host.install("com.example.alpha", "alpha", 0);
        Host.install("com.example.calendar", "Calendar", 0);
        Host.install("com.google.android.gm", "Gmail", ApplicationInfo.FLAG_SYSTEM);
        Host.install("com.example.beta", "Beta", 0);
        activity = Host.start().get();
    }

    @Test
    public void opensOnPageOneWithDockAndDots() {
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_special).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.indicator).getVisibility());
    }

    @Test
    public void firstPageShowsTheTwelveItems() {
        assertEquals(Arrays.asList("Mail", "Calendar", "Photos", "Camera", "Weather", "Clock", "Maps", "Videos",
                "Notes", "Store", "Settings", "Launcher settings"), Host.labels(Host.page(activity, 1)));
    }

    @Test
    public void firstAppPageShowsTheAppsThatAreNotHidden() {
        // Calendar and Gmail are installed but absent from this page. "Launcher" is the app's own
        // entry.
        assertEquals(Arrays.asList("alpha", "Beta", "Launcher"), Host.labels(Host.page(activity, 2)));
    }

    @Test
    public void searchPanelShowsTheBlurredBackground() {
        ImageView blur = activity.findViewById(R.id.blur);
        assertSame(GPApplication.backgroundBitmap, ((BitmapDrawable) blur.getDrawable()).getBitmap());
    }

    @Test
    public void findersTakeTheFirstMatchAndVisibleAppsSkipHiddenPackages() {
        // Returns the package of the first matching app. With no weather app installed, the
        // weather finder gives null.
        assertEquals("com.example.calendar", AppHelper.findCalendarApp(activity));
        assertNull(AppHelper.findWeatherApp(activity));
        // Package names are separated by spaces. The order of the visible result follows the list
        // below, with the launcher's own package last.
        GPApplication.hiddenPackages = "com.example.alpha com.example.beta";
        ArrayList<String> visible = new ArrayList<>();
        for (Object app : AppHelper.getVisibleApps()) {
            visible.add(((AppInfo) app).getPackageName());
        }
        assertEquals(Arrays.asList("com.example.calendar", "com.google.android.gm", activity.getPackageName()), visible);
    }

    @Test
    public void blurSpreadsAnEdgeAndLeavesTheSource() {
        Bitmap source = Bitmap.createBitmap(20, 3, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        for (int x = 10; x < 20; x++) {
            for (int y = 0; y < 3; y++) {
                source.setPixel(x, y, Color.WHITE);
            }
        }
        // With radius 2 and the edge between x=9 and x=10, pixel 9 averages x=7 to 11: three black
        // and two white. That gives 2/5 of 255, which is 102. Pixels 0 and 19 are far from the
        // edge and stay pure.
        Bitmap blurred = BitmapBlurer.blur(activity, source, 2);
        assertEquals(Color.BLACK, blurred.getPixel(0, 1));
        assertEquals(Color.WHITE, blurred.getPixel(19, 1));
        assertEquals(Color.rgb(102, 102, 102), blurred.getPixel(9, 1));
        assertNotEquals(source.getPixel(9, 1), blurred.getPixel(9, 1));
        // The source is unchanged, so blur writes its result to a new bitmap.
        assertEquals(Color.BLACK, source.getPixel(9, 1));
    }

    @Test
    public void comparatorOrdersByLabelIgnoringCase() {
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (String label : new String[]{"b", "C", "A"}) {
            // Only the label matters to the comparator.
            apps.add(new AppInfo(label, label, null, false, false));
        }
        Collections.sort(apps, AppInfo.COMPARATOR);
        // An ordering by character code would give A, C, b, because upper case sorts before lower
        // case.
        assertEquals(Arrays.asList("A", "b", "C"), Arrays.asList(apps.get(0).getLabel(), apps.get(1).getLabel(), apps.get(2).getLabel()));
    }
}
