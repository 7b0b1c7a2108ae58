/*
 * Drives MainActivity under Robolectric from start to finish. Each test installs packages through
 * Host, starts the activity, then acts through real views and checks the intents started, the
 * toasts shown and the labels on the pager's pages. Time moves only when idle() advances the main
 * looper, so every action that posts work is followed by it. started() consumes one recorded
 * intent per call. Page 0 is the recent list, page 1 the first page, and page 2 onward the app
 * grid.
 */
package launcher.gppady.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.gpaddy.iphone.launcher.R;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launcher.gppady.com.myapplication.helpers.AppHelper;
import launcher.gppady.com.myapplication.model.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity activity;
    private ViewPager pager;

    /** The host's contacts: rows whose name contains the query's parameter, in any case. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns follow the requested projection; the selection and sort are ignored, so rows
            // come in the order listed.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : new String[][]{{"1", "Alan", "111"}, {"2", "Bob", "222"}}) {
                // Stripping the % signs turns the LIKE argument back into the typed text: "%AL%"
                // matches Alan only.
                if (row[1].toLowerCase().contains(args[0].replace("%", "").toLowerCase())) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Installs seven ordinary apps, labelled from their names (alpha becomes Alpha), then a system
     * app, a maps package and the store. The tests show that most of these feed the first page and
     * stay off the app grid, whose page 2 holds only Alpha, Beta, Launcher and Tools.
     */
    private void start() {
        for (String name : new String[]{"alpha", "beta", "calendar", "weather", "clock", "video", "notepad"}) {
            Host.install("com.example." + name, name.substring(0, 1).toUpperCase() + name.substring(1), 0);
        }
        Host.install("com.example.tools", "Tools", ApplicationInfo.FLAG_SYSTEM);
        Host.install("com.google.android.apps.maps", "Maps", 0);
        Host.install("com.android.vending", "Store", 0);
        activity = Host.start().get();
        pager = activity.findViewById(R.id.pager);
    }

    private static void idle() {
        // One second of looper time runs posted and delayed main-thread work, such as delivered
        // broadcasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private AdapterView<?> page(int position) {
        // Selecting the page and idling lets the pager create its fragment before Host.page looks
        // it up.
        pager.setCurrentItem(position);
        idle();
        return (AdapterView<?>) Host.page(activity, position);
    }

    private static void tap(AdapterView<?> list, int position) {
        // The position doubles as the id, as in AppListAdapter.getItemId. getChildAt(position) is
        // that row only while the list sits at its top.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    private String started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Reduces an intent to a comparable string: the component's class name when there is one,
        // otherwise the action, data and categories, as in "android.intent.action.DIAL tel:".
        // Returns null when nothing was started.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName()
                : intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "")
                + (intent.getCategories() != null ? " " + intent.getCategories() : "");
    }

    private void drag(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        for (float[] step : new float[][]{{MotionEvent.ACTION_DOWN, fromY}, {MotionEvent.ACTION_MOVE, toY}, {MotionEvent.ACTION_UP, toY}}) {
            // All three events share one time and x = 100; only y changes, so 100 to 300 is a drag
            // 200 pixels down.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, (int) step[0], 100, step[1], 0));
        }
        idle();
    }

    /** The package receiver recreates the activity. */
    private void recreated() {
        // Takes the resumed instance, since the old activity is gone after the recreate.
        activity = (MainActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void appPagesShowSixteenAppsInNameOrderAndATapLaunches() {
        // The 13 extra labels sort between Alpha and Beta with case ignored, so page 2 fills with
        // exactly 16 entries: Alpha, app 10 to app 22, Beta and Launcher. Tools is pushed to page
        // 3.
        List<String> expected = new ArrayList<>(Arrays.asList("Alpha"));
        for (int i = 10; i < 23; i++) {
            Host.install("com.example.app" + i, "app " + i, 0);
            expected.add("app " + i);
        }
        start();
        expected.addAll(Arrays.asList("Beta", "Launcher"));
        AdapterView<?> grid = page(2);
        assertEquals(expected, Host.labels(Host.page(activity, 2)));
        assertEquals(Arrays.asList("Tools"), Host.labels(Host.page(activity, 3)));
        tap(grid, 1);
        // Position 1 is app 10, whose launched activity is its package name plus .Main.
        assertEquals("com.example.app10.Main", started());
    }

    @Test
    public void firstPageItemsOpenWhatTheyName() {
        start();
        AdapterView<?> grid = page(1);
        // Position 0 names a package that is not installed, so nothing starts and launchApp shows
        // a toast.
        tap(grid, 0);
        assertNull(started());
        assertEquals("Can't launch this app", ShadowToast.getTextOfLatestToast());
        List<String> opened = new ArrayList<>();
        for (int i = 1; i < 12; i++) {
            tap(grid, i);
            opened.add(started());
        }
        // Positions 1 to 11 follow FragmentAppFirst's switch, with the finders choosing the
        // installed com.example apps.
        assertEquals(Arrays.asList("com.example.calendar.Main",
                "android.intent.action.MAIN {android.intent.category.APP_GALLERY}",
                "android.media.action.STILL_IMAGE_CAMERA", "com.example.weather.Main", "com.example.clock.Main",
                "com.google.android.apps.maps.Main", "com.example.video.Main", "com.example.notepad.Main",
                "com.android.vending.Main", "android.settings.SETTINGS", LauncherSeting.class.getName()), opened);
    }

    @Test
    public void recentPageListsLaunchedAppsAndHidesTheDock() {
        start();
        AdapterView<?> apps = page(2);
        tap(apps, 0);
        tap(apps, 1);
        // Discards the two launches so that the recent tap below is the next intent read.
        started();
        started();
        AdapterView<?> recent = page(0);
        // Newest first: Beta was tapped last.
        assertEquals(Arrays.asList("Beta", "Alpha"), Host.labels(Host.page(activity, 0)));
        // On the recent page the dock row and the indicator are hidden, and returning to page 1
        // shows them again.
        assertEquals(View.GONE, visibility(R.id.app_special));
        assertEquals(View.GONE, visibility(R.id.indicator));
        tap(recent, 1);
        assertEquals("com.example.alpha.Main", started());
        page(1);
        assertEquals(View.VISIBLE, visibility(R.id.app_special));
        assertEquals(View.VISIBLE, visibility(R.id.indicator));
    }

    @Test
    public void dockButtonsStartTheirIntentsOrOfferTheStore() {
        start();
        List<String> opened = new ArrayList<>();
        for (int id : new int[]{R.id.btnCall, R.id.btnMesenger, R.id.btnBrowser, R.id.btnMusic}) {
            activity.findViewById(id).performClick();
            opened.add(started());
        }
        assertEquals(Arrays.asList("android.intent.action.DIAL tel:", "android.intent.action.MAIN {android.intent.category.DEFAULT}",
                "android.intent.action.VIEW https://www.google.com/", "android.intent.action.MUSIC_PLAYER"), opened);
        // From here on, a start with no matching activity throws ActivityNotFoundException.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.btnMusic).performClick();
        assertEquals(activity.getString(R.string.not_support), ShadowToast.getTextOfLatestToast());
        // The music intent fails, so the activity shows not_support and then opens the store.
        assertEquals("com.android.vending.Main", started());
    }

    @Test
    public void searchListsAppsAndContactsAndActsOnThem() {
        // AsyncTask work runs on the calling thread, so search results are ready after idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        start();
        // Dragging down on the first page opens the search panel.
        drag(page(1), 100, 300);
        assertEquals(View.VISIBLE, visibility(R.id.search));
        ((EditText) activity.findViewById(R.id.edtSearch)).setText("AL");
        idle();
        AdapterView<?> apps = activity.findViewById(R.id.lvSearch);
        AdapterView<?> contacts = activity.findViewById(R.id.lvContacts);
        // Calendar matches through the "al" inside its label, so search covers apps that the grid
        // leaves out.
        assertEquals(Arrays.asList("Alpha", "Calendar"), Host.labels(apps));
        // Alan is the only contact whose name contains "al".
        assertEquals(1, contacts.getCount());
        activity.findViewById(R.id.btnWeb).performClick();
        assertEquals("android.intent.action.VIEW http://www.google.com/#q=AL", started());
        tap(apps, 0);
        assertEquals("com.example.alpha.Main", started());
        assertEquals(View.GONE, visibility(R.id.search));
        drag(page(2), 100, 300);
        ((EditText) activity.findViewById(R.id.edtSearch)).setText("bo");
        idle();
        // A newer search has run but is not shown yet: the tap calls the row shown.
        ((EditText) activity.findViewById(R.id.edtSearch)).setText("al");
        tap(contacts, 0);
        // Bob's number, 222, shows that the tap used the row on screen, not the newer Alan result.
        assertEquals("android.intent.action.CALL tel:222", started());
        assertEquals(View.GONE, visibility(R.id.search));
    }

    @Test
    public void searchPanelClearsAndClosesEveryWay() {
        start();
        View grid = page(2);
        EditText edit = activity.findViewById(R.id.edtSearch);
        // Way 0 closes with the cancel button, way 1 with an upward drag on the panel and way 2
        // with Back. Each pass first checks that the clear button empties the text and hides the
        // results.
        for (int way = 0; way < 3; way++) {
            drag(grid, 100, 300);
            assertEquals(View.VISIBLE, visibility(R.id.search));
            edit.setText("be");
            idle();
            assertEquals(View.VISIBLE, visibility(R.id.content_result));
            activity.findViewById(R.id.btnDeleteSearch).performClick();
            idle();
            assertEquals("", edit.getText().toString());
            assertEquals(View.GONE, visibility(R.id.content_result));
            if (way == 0) {
                activity.findViewById(R.id.cancel_action).performClick();
            } else if (way == 1) {
                drag(activity.findViewById(R.id.search), 300, 100);
            } else {
                activity.onBackPressed();
            }
            idle();
            assertEquals(View.GONE, visibility(R.id.search));
        }
    }

    @Test
    public void editModeMarksAndUninstallsAppsThatAreNotSystemApps() {
        start();
        AdapterView<?> grid = page(2);
        // The long press only sends the broadcast; the marks change after idle() delivers it.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        idle();
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.delete).getVisibility());
        // Position 3 is Tools, the system app, so it has no mark and tapping it below starts
        // nothing.
        assertEquals(View.GONE, grid.getChildAt(3).findViewById(R.id.delete).getVisibility());
        tap(grid, 3);
        assertNull(started());
        tap(grid, 0);
        assertEquals("android.intent.action.DELETE package:com.example.alpha", started());
        // Back ends edit mode, and the marks disappear from the same grid.
        activity.onBackPressed();
        idle();
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.delete).getVisibility());
    }

    @Test
    public void packageChangesReachTheAppPagesAndSearch() {
        start();
        Host.install("com.example.gamma", "Gamma", 0);
        // The package receiver rebuilds the activity, so the test takes the new instance before
        // reading pages.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.gamma")));
        idle();
        recreated();
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma", "Launcher", "Tools"), Host.labels(Host.page(activity, 2)));
        assertEquals(1, activity.searchApps("gam").size());
        // Beta is never uninstalled here; only the broadcast names it, yet the page drops it.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.beta")));
        idle();
        recreated();
        assertEquals(Arrays.asList("Alpha", "Gamma", "Launcher", "Tools"), Host.labels(Host.page(activity, 2)));
    }

    @Test
    public void searchMatchesPartsOfNamesInAnyCase() {
        start();
        // "ETa" matches the "eta" in Beta regardless of case, and no other label.
        assertEquals(1, activity.searchApps("ETa").size());
        assertEquals("Beta", ((AppInfo) activity.searchApps("ETa").get(0)).getLabel());
        assertEquals(0, activity.searchApps("zz").size());
    }

    @Test
    public void recentListKeepsEachAppOnceNewestFirst() {
        start();
        for (String name : new String[]{"alpha", "beta", "alpha"}) {
            // A direct launch, without any page, updates recentApps; alpha's second launch moves
            // it to the front instead of adding a copy.
            AppHelper.launchApp(activity, "com.example." + name);
        }
        assertEquals(2, GPApplication.recentApps.size());
        assertEquals("com.example.alpha", ((AppInfo) GPApplication.recentApps.get(0)).getPackageName());
    }
}
