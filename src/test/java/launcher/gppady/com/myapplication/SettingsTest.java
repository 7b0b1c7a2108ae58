/*
 * Drives the settings screen through the launcher. settings() starts the home activity and clicks
 * the last item on page 1. next() checks which activity was asked for and builds it from the same
 * intent, so that every hop runs as a separate Robolectric activity. The tests cover four areas.
 * The first is choosing a background and seeing it stored, shown on the home and blur views, and
 * shown again in settings and the chooser. The second is switching language and keeping the choice
 * across a reset of the resource locale. The third is naming an unlisted device language. The
 * fourth is what share, about, lock screen and rate start.
 */
package launcher.gppady.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gpaddy.iphone.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Set by settings(), so that tests can inspect the launcher after changes made in other
     * activities.
     */
    private MainActivity home;

    private static void idle() {
        // Runs main-looper tasks due within the next second, delayed ones included, not only those
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Starts the activity that from last started, as the host would. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call sees
        // the next start. It gives null if nothing was started, and the next line then throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Robolectric records started activities but never launches them, so the test builds this
        // one itself from the same intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The launcher's start, then its first page's last item. */
    private LauncherSeting settings() {
        home = Host.start().get();
        AdapterView<?> firstPage = (AdapterView<?>) Host.page(home, 1);
        // Position 11, with id 11, is the twelfth and last first-page item, "Launcher settings" in
        // StartTest. No view is passed.
        firstPage.performItemClick(null, 11, 11);
        return next(home, LauncherSeting.class);
    }

    private static int resourceOf(ImageView view) {
        // Gives the resource id the drawable was loaded from, so assertions compare resource ids
        // rather than pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void chosenBackgroundIsStoredAndShownEverywhere() {
        LauncherSeting settings = settings();
        settings.findViewById(R.id.layout_change_background_lock_screen).performClick();
        PaddyGetBackgroundActivity chooser = next(settings, PaddyGetBackgroundActivity.class);
        AdapterView<?> gallery = chooser.findViewById(R.id.galery_picture_background);
        ImageView preview = chooser.findViewById(R.id.kenburnsview_background_choice);
        assertEquals(30, gallery.getCount());
        // Before any choice the preview shows b2.
        assertEquals(R.drawable.b2, resourceOf(preview));
        // Both the selection and the click go to position 4, which the next assertion expects to
        // be b5.
        gallery.setSelection(4);
        gallery.performItemClick(null, 4, 4);
        assertEquals(R.drawable.b5, resourceOf(preview));
        chooser.findViewById(R.id.image_apply_choice_background).performClick();
        idle();
        assertTrue(chooser.isFinishing());
        // The choice is stored as a drawable resource id, and 0 stands for an absent key.
        assertEquals(R.drawable.b5, PreferenceManager.getDefaultSharedPreferences(chooser).getInt("GP_BACKGROUND_LAUNCHER", 0));
        assertEquals(R.drawable.b5, resourceOf((ImageView) home.findViewById(R.id.background)));
        // The test expects the blurred panel near its corner to keep the colour of b5's top-left
        // pixel.
        int colour = BitmapFactory.decodeResource(home.getResources(), R.drawable.b5).getPixel(0, 0);
        assertEquals(colour, ((BitmapDrawable) ((ImageView) home.findViewById(R.id.blur)).getDrawable()).getBitmap().getPixel(5, 5));
        // Called directly to stand in for returning to settings, which must reread the stored
        // background.
        settings.onResume();
        assertEquals(R.drawable.b5, resourceOf((ImageView) settings.findViewById(R.id.image_background_lock_screen)));
        // Reopening the chooser must start from the stored choice, not from b2.
        settings.findViewById(R.id.layout_change_background_lock_screen).performClick();
        assertEquals(R.drawable.b5, resourceOf((ImageView) next(settings, PaddyGetBackgroundActivity.class)
                .findViewById(R.id.kenburnsview_background_choice)));
    }

    /**
     * Picking an item in the dialog finishes this settings screen and starts a fresh one, which is
     * returned. Item 0 gives Vietnamese ("vi") and item 1 gives English.
     */
    private LauncherSeting chooseLanguage(LauncherSeting settings, int item) {
        settings.findViewById(R.id.layout_change_language_settings).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(null, item, item);
        assertTrue(settings.isFinishing());
        return next(settings, LauncherSeting.class);
    }

    @Test
    public void chosenLanguageIsKeptAndApplied() {
        LauncherSeting settings = settings();
        assertEquals("English", text(settings, R.id.text_current_language_settings));
        settings = chooseLanguage(settings, 0);
        assertEquals("vi", GPApplication.getLanguageCode(settings));
        assertEquals("Vietnamese", text(settings, R.id.text_current_language_settings));
        assertEquals("Ngôn ngữ", settings.getString(R.string.paddy_change_language_setting));
        // Switching the qualifiers to English makes the resources English again. The next onCreate
        // must re-apply the stored "vi" choice.
        RuntimeEnvironment.setQualifiers("en");
        assertEquals("Language", settings.getApplication().getString(R.string.paddy_change_language_setting));
        settings.getApplication().onCreate();
        assertEquals("Ngôn ngữ", settings.getApplication().getString(R.string.paddy_change_language_setting));
        settings = chooseLanguage(settings, 1);
        assertEquals("English", text(settings, R.id.text_current_language_settings));
        assertEquals("Language", settings.getString(R.string.paddy_change_language_setting));
    }

    @Test
    @Config(qualifiers = "fr")
    public void anUnknownDeviceLanguageIsNamedAndLeftUnchecked() {
        LauncherSeting settings = settings();
        assertEquals("French", text(settings, R.id.text_current_language_settings));
        settings.findViewById(R.id.layout_change_language_settings).performClick();
        assertEquals(-1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }

    @Test
    public void shareRateAboutAndLockScreen() {
        LauncherSeting settings = settings();
        settings.findViewById(R.id.layout_share_lockscreen).performClick();
        // Share starts a chooser, and the actual share intent travels inside it as EXTRA_INTENT.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("http://play.google.com/store/apps/details?id=com.gpaddy.iphone.launcher", share.getStringExtra(Intent.EXTRA_TEXT));
        settings.findViewById(R.id.layout_about_lockscreen).performClick();
        assertEquals("http://launcher-maker.example", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.lockScreen).performClick();
        assertEquals("Coming soon in next version", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.layout_rate_lockscreen).performClick();
        // With activity checks off, Robolectric records the market: intent even though nothing
        // handles it.
        assertEquals("market://details?id=com.gpaddy.iphone.launcher", shadowOf(settings).getNextStartedActivity().getDataString());
        ComponentName browser = new ComponentName("com.example.browser", "Browser");
        shadowOf(settings.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(settings.getPackageManager()).addIntentFilterForActivity(browser, web);
        // Once checks are on and only an http handler exists, the test expects rate to open the
        // Play Store web page instead.
        shadowOf(settings.getApplication()).checkActivities(true);
        settings.findViewById(R.id.layout_rate_lockscreen).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.gpaddy.iphone.launcher", shadowOf(settings).getNextStartedActivity().getDataString());
    }
}
