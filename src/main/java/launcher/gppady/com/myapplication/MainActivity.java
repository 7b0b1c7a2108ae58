/*
 * Builds the launcher home screen. A ViewPager shows the recent-apps fragment at page 0, the first
 * app page at page 1 and app-grid fragments after that, with a dock panel below it and a search
 * panel laid over it. Vertical drags on the pages or on the panel cross-fade the two through their
 * alphas, and on release updateSearchState snaps to one state at a 0.5 threshold. Typing runs a
 * SearchTask that filters GPApplication.gpItems and queries contacts off the UI thread, then swaps
 * the list adapters and closes the cursor it replaced. Broadcast receivers keep the shared
 * GPApplication lists in step with package installs and removals, and redraw the background on a
 * launcher-change broadcast.
 */
package launcher.gppady.com.myapplication;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.gpaddy.iphone.launcher.R;
import com.ironsource.mobilcore.MobileCore;

import java.util.ArrayList;
import java.util.Collections;

import launcher.gppady.com.myapplication.adapter.AppListAdapter;
import launcher.gppady.com.myapplication.model.AppInfo;
import launcher.gppady.com.myapplication.fragment.FragmentApp;
import launcher.gppady.com.myapplication.fragment.FragmentAppFirst;
import launcher.gppady.com.myapplication.fragment.FragmentRecentApp;
import launcher.gppady.com.myapplication.fragment.FragmentSearch;
import launcher.gppady.com.myapplication.helpers.AppHelper;
import launcher.gppady.com.myapplication.helpers.BitmapBlurer;
import launcher.gppady.com.myapplication.helpers.ContactUtil;
import launcher.gppady.com.myapplication.libs.CirclePageIndicator;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public static int  initialFlag = 1;
    /**
     * Number of pager pages, set in onCreate from the size of defaultItems and returned by
     * AppPagerAdapter.getCount; it is static, so a recreated activity overwrites it.
     */
    private static int pageCount = 1;
    private ViewPager pager;
    private CirclePageIndicator pageIndicator;
    private ArrayList apps,specialApps;
    private ArrayList pageFragments,specialAppItems;
    private AppPagerAdapter pagerAdapter;
    private FragmentAppFirst firstFragment;
    private FragmentRecentApp recentFragment;
    private FragmentSearch searchFragment;
    private FragmentApp appFragment;
    private EditText searchEdit;
    private ImageView callButton,messengerButton,browserButton,musicButton,deleteSearchButton,appsArrow;
    private TextView  webButton,cancelButton;
    private ListView searchList, contactsList;
    private LinearLayout appsButton, specialLayout, resultLayout, contentResult;
    private RelativeLayout searchLayout;
    private ImageView blurView, backgroundView;
    private SharedPreferences prefs;
    private static Bitmap cachedBlur = null;
    private AppListAdapter searchAdapter;
    private ArrayList searchResults;
    private SimpleCursorAdapter contactsAdapter;
    private Cursor contactsCursor;
    /**
     * True while the search field holds text; touchListener then ignores gestures, so the panel
     * can't be dragged shut in the middle of a search.
     */
    private boolean searching;


    // Detect the touch gesture of user to show the search panel
    View.OnTouchListener touchListener = new View.OnTouchListener(){
        // Raw screen Y at ACTION_DOWN, so the distance measured is not changed by the panel's own
        // fading or layout.
        float startY = 0;
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Returning false lets the result lists and buttons inside the panel handle the touch
            // normally.
            if(searching == true)
                return false;

            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    startY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // The factor is 1 minus the upward distance over 200 px. For example, a start
                    // at 800 and a release at 650 gives 1 - 150/200 = 0.25, which closes the
                    // panel, while a release at 760 gives 0.8, which keeps it open. A downward
                    // drag gives more than 1 and also keeps it.
                    updateSearchState(1 - (startY - event.getRawY()) / 200);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The 50 px dead zone keeps taps and jitter from fading anything, so the fade
                    // starts at a factor of 0.75.
                    if(startY - event.getRawY() > 50){
                        animateSearch(1 - (startY - event.getRawY()) / 200);
                    }
                    break;

            }
            // Consuming ACTION_DOWN is what makes the later MOVE and UP events of the gesture
            // reach this listener.
            return true;
        }
    };


    // The home pages' downward drag opens the search panel: the mirror of touchListener. It only
    // watches, so taps and long presses still reach the page.
    public View.OnTouchListener pageTouchListener = new View.OnTouchListener(){
        float startY = 0;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    startY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // The panel is only VISIBLE if a move passed the 50 px threshold, so a plain
                    // tap skips updateSearchState and does not clear the search text.
                    if(searchLayout.getVisibility() == View.VISIBLE)
                        updateSearchState((event.getRawY() - startY) / 200);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(event.getRawY() - startY > 50){
                        // Visibility is set before the alpha so that the fade is drawn.
                        showSearchLayout();
                        animateSearch((event.getRawY() - startY) / 200);
                    }
                    break;
            }
            return false;
        }
    };


    // Broadcast receiver to handle packgage added/removed
    BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The data string has the form "package:<name>", and substring(8) drops the eight
            // characters of "package:". The filter only matches the package scheme.
            String packageName = intent.getDataString().substring(8);
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo;
            // Only added and removed actions are handled; any other action the filter lets through
            // does nothing here.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED))
                try {
                    applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                    Drawable icon = applicationInfo.loadIcon(packageManager);
                    String label = (String) applicationInfo.loadLabel(packageManager);
                    AppInfo app = new AppInfo(label, packageName, icon, false, true);
                    // Checking by package name keeps an app that is already listed from being
                    // added a second time.
                    if (!containsPackage(GPApplication.defaultItems, packageName)) {
                        GPApplication.defaultItems.add(app);
                    }
                    if (!containsPackage(GPApplication.gpItems, packageName)) {
                        GPApplication.gpItems.add(app);
                    }
                    // Only defaultItems is re-sorted, so a new app sits at the end of gpItems and
                    // search results list it last.
                    Collections.sort(GPApplication.defaultItems, AppInfo.COMPARATOR);
                    pagerAdapter.notifyDataSetChanged();
                    // Recreating reruns onCreate, which recomputes pageCount from the grown
                    // defaultItems. notifyDataSetChanged alone leaves the page count as it was.
                    recreate();
                } catch (PackageManager.NameNotFoundException e) {
                    // A package that can no longer be looked up is logged and skipped.
                    e.printStackTrace();
                }
            else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                // Entries are matched against defaultItems by package name; this list drives the
                // page count.
                for (int i = 0; i < GPApplication.defaultItems.size(); i++) {
                    if (((AppInfo) GPApplication.defaultItems.get(i)).getPackageName().equals(packageName)) {
                        GPApplication.defaultItems.remove(i);
                    }
                    recreate();
                }
                // Search reads gpItems and the recent page reads recentApps, which holds gpItems'
                // entries.
                for (int i = GPApplication.gpItems.size() - 1; i >= 0; i--) {
                    Object app = GPApplication.gpItems.get(i);
                    if (((AppInfo) app).getPackageName().equals(packageName)) {
                        GPApplication.gpItems.remove(i);
                        // The removal is by object, not by index, because the same app can sit at
                        // a different position in recentApps.
                        GPApplication.recentApps.remove(app);
                    }
                }
                pagerAdapter.notifyDataSetChanged();
            }
        }
    };

    BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_INSTALL_PACKAGE)) {
            }
        }
    };

    // Broadcast receiver to handle launcher changed
    BroadcastReceiver launcherChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's content is not read; any broadcast on this action just redraws the
            // background.
            updateBackground();
        }
    };


    // Check if app list has app
    private boolean containsPackage(ArrayList appList,String packageName){
        // Any exception while scanning is swallowed and gives false, the same result as "not
        // found", so the caller goes on and adds the app.
        try {
            for(int i = 0; i < appList.size(); i++){
                if(((AppInfo) appList.get(i)).getPackageName().equals(packageName))
                    return true;
            }
        } catch (Exception e){
        }
        return false;
    }


    // Update background : blur wall paper or load a new one
    private void updateBackground(){
        // 0 is the default when no background is stored; it falls back to R.drawable.b2 below.
        int resId = prefs.getInt("GP_BACKGROUND_LAUNCHER",0);
        // The blur view first gets the cached blurred bitmap, so it still has an image if
        // wallpaper blurring fails below.
        blurView.setImageBitmap(GPApplication.backgroundBitmap);
        // With background_resource false (the default), the system wallpaper is used. If
        // blurWallpaper throws, for example a ClassCastException when the wallpaper drawable is
        // not a BitmapDrawable, the stored or default resource is shown instead.
        if(!prefs.getBoolean("background_resource",false)){
            try{
                blurWallpaper();
            } catch(Exception e){
                if(resId == 0)
                    backgroundView.setImageResource(R.drawable.b2);
                else backgroundView.setImageResource(resId);
            }
        } else {
            try{
                if(resId == 0)
                    backgroundView.setImageResource(R.drawable.b2);
                else backgroundView.setImageResource(resId);
            } catch(Exception e){
                if(resId == 0)
                    backgroundView.setImageResource(R.drawable.b2);
                else backgroundView.setImageResource(resId);
            }
        }
    }


    private void loadSpecialApps() {

        // Names and icons are paired by index, so the string array must not have more entries than
        // the 12 icons in res.
        String[] appName = getResources().getStringArray(R.array.appfirst);
        int[] res = {
                R.drawable.mail,
                R.drawable.calendar,
                R.drawable.ic_picture,
                R.drawable.ic_camera,
                R.drawable.ic_weather,
                R.drawable.ic_lock,
                R.drawable.ic_map,
                R.drawable.ic_youtube,
                R.drawable.ic_note,
                R.drawable.ic_play,
                R.drawable.ic_setting,
                R.drawable.ic_settingb
        };
        Drawable[] appIcon = new Drawable[res.length];
        specialApps = new ArrayList<>();
        specialAppItems = new ArrayList<AppInfo>();
        for (int i = 0; i < appName.length; i++) {
            appIcon[i] = getResources().getDrawable(res[i]);
            // The package-name field holds the index as a string ("0", "1", …), so these entries
            // are told apart by position rather than by a real package.
            specialApps.add(new AppInfo(appName[i], i + "", appIcon[i], true, false));
        }
        // The same list object is published, not a copy.
        GPApplication.savedItems = specialApps;
    }




    /**
     * All four dock buttons route to this activity's onClick, which tells them apart by view id.
     */
    private void bindButtons(){
        callButton = findViewById(R.id.btnCall);
        messengerButton = findViewById(R.id.btnMesenger);
        browserButton = findViewById(R.id.btnBrowser);
        musicButton = findViewById(R.id.btnMusic);
        callButton.setOnClickListener(this);
        messengerButton.setOnClickListener(this);
        browserButton.setOnClickListener(this);
        musicButton.setOnClickListener(this);
    }

    /**
     * Labels are matched as case-insensitive substrings, in gpItems order; for example, "cam"
     * matches "Camera". An empty query would match every app, but the text watcher only calls this
     * with non-empty text.
     */
    public ArrayList searchApps(String query){
        ArrayList allApps = GPApplication.gpItems;
        ArrayList results = new ArrayList<>();
        for(int i = 0; i < allApps.size(); i++){
            if(((AppInfo) allApps.get(i)).getLabel().toLowerCase().contains(query.toLowerCase()))
                results.add(allApps.get(i));
        }
        return results;

    }

    public void showSearchLayout(){
        searchLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The panel and the pager get complementary alphas; for example, a factor of 0.3 gives the
     * panel 0.3 and the pager 0.7. Values outside 0 to 1 are passed through unchanged. The posted
     * runnable keeps the panel non-interactive while it is being dragged, and updateSearchState
     * later re-enables it.
     */
    public void animateSearch(float factor){
        searchLayout.post(new Runnable() {
            @Override
            public void run() {
                searchLayout.setFocusable(false);
                searchLayout.setClickable(false);
                searchLayout.setFocusableInTouchMode(false);
            }
        });
        searchLayout.setAlpha(factor);
        pager.setAlpha(1 - factor);
    }

    // Set displaying page
    public void setCurrentPage(int page){
        pager.setCurrentItem(page);
    }

    // Show or hide special app panel base on current page
    public void toggleSpecialPanel(int page, boolean slideIn){
        // Page 0 is the recent-apps page, where the dock and the indicator are hidden. An
        // exception from searchFragment is ignored so that hiding still happens.
        if(page == 0){
            try{
                searchFragment.onPanelHidden();
            } catch (Exception e){
            }

            // Hide panel
            Animation slideOut = AnimationUtils.loadAnimation(MainActivity.this, R.anim.abc_slide_out_bottom);
            specialLayout.startAnimation(slideOut);
            // The visibility changes are queued on the UI thread, so they run after the slide-out
            // animation has been started.
            specialLayout.post(new Runnable() {
                @Override
                public void run() {
                    specialLayout.setVisibility(View.GONE);
                    pageIndicator.setVisibility(View.GONE);
                }
            });
        }
        else {
            // Show panel
            pageIndicator.setVisibility(View.VISIBLE);
            // The page-change listener passes true only when leaving page 0, so moving between app
            // pages does not replay the slide-in.
            if (slideIn) {
                try {
                    Animation slideInAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.abc_slide_in_bottom);
                    specialLayout.startAnimation(slideInAnimation);
                    specialLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            searchFragment.onPanelShown();
                            specialLayout.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (Exception e) {
                }
            }
        }
    }

    public void blurWallpaper(){
        // The cast throws when the wallpaper drawable is not a bitmap; updateBackground catches
        // this and falls back to a resource image.
        BitmapDrawable wallpaper = (BitmapDrawable) WallpaperManager.getInstance(this).getDrawable();
        Bitmap wBitmap = wallpaper.getBitmap();
        // A blur radius of 25 is applied. The blurred copy is kept in
        // GPApplication.backgroundBitmap, so a recreated activity reuses it, while the unblurred
        // wallpaper is shown behind the pages.
        GPApplication.backgroundBitmap = BitmapBlurer.blur(this, wBitmap, 25);
        blurView.setImageBitmap(GPApplication.backgroundBitmap);
        backgroundView.setImageBitmap(wBitmap);
    }

    public void updateSearchState(float factor){
        // The panel snaps to fully shown or fully hidden. A factor of exactly 0.5 counts as shown.
        if(factor >= 0.5f){
            searchLayout.setAlpha(1);
            pager.setAlpha(0);
        } else {
            searchLayout.setAlpha(0);
            pager.setAlpha(1);
        }
        // This reads back the alpha set just above, so it is 1 exactly when the factor was 0.5 or
        // more.
        if(searchLayout.getAlpha() == 1){
            try {
                searchEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
            } catch(Exception e){
            }

            searchLayout.post(new Runnable() {
                @Override
                public void run() {
                    searchLayout.setClickable(true);
                    searchLayout.setFocusable(true);
                }
            });

            pager.post(new Runnable() {
                @Override
                public void run() {
                    pager.setClickable(false);
                    pager.setFocusable(false);
                }
            });
        } else {
            // When the field held text, clearing it runs the watcher's empty branch, which resets
            // searching and hides the result lists.
            searchEdit.setText("");
            try{
                // The contacts cursor is closed whenever the panel closes; a later search opens a
                // new one in SearchTask.
                if(contactsCursor != null && contactsCursor.isClosed() == false)
                    contactsCursor.close();
                InputMethodManager inputMethodManager = (InputMethodManager)  getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            } catch(Exception e){
            }

            // Hiding is posted so that the alpha change above takes effect first. The panel is
            // also made non-clickable so it stops taking touches over the pager.
            searchLayout.post(new Runnable() {
                @Override
                public void run() {
                    searchLayout.clearFocus();
                    searchLayout.setVisibility(View.GONE);
                    searchLayout.setClickable(false);
                    searchLayout.setFocusable(false);
                }
            });
            searchList.post(new Runnable() {
                @Override
                public void run() {
                    searchList.setClickable(false);
                    searchList.clearFocus();
                }
            });
            pager.post(new Runnable() {
                @Override
                public void run() {
                    pager.setClickable(true);
                    pager.setFocusable(true);
                }
            });
        }
    }
    public void showToast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Binds the views inside the search panel and their listeners. onCreate calls it before
     * registering receivers, and the touch listeners and updateSearchState depend on these fields.
     * Both result areas start GONE until text is typed.
     */
    public void initSearch (final View searchView) {
        resultLayout = searchView.findViewById(R.id.result);
        resultLayout.setVisibility(View.GONE);
        contentResult = searchView.findViewById(R.id.content_result);
        contentResult.setVisibility(View.GONE);
        searchEdit = searchView.findViewById(R.id.edtSearch);
        searchList = searchView.findViewById(R.id.lvSearch);
        appsButton = searchView.findViewById(R.id.btnApps);
        appsArrow = searchView.findViewById(R.id.imgApps);
        webButton = searchView.findViewById(R.id.btnWeb);
        contactsList = searchView.findViewById(R.id.lvContacts);
        webButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Uri.encode escapes the query, so spaces or "&" stay inside the search
                    // fragment. If no activity handles the intent, a toast is shown and
                    // ContactUtil.handleUnsupportedAction is called.
                    Uri webPage = Uri.parse("http://www.google.com/#q=" + Uri.encode(searchEdit.getText().toString()));
                    Intent searchGoogle = new Intent(Intent.ACTION_VIEW, webPage);
                    startActivity(searchGoogle);
                } catch(Exception e){
                    showToast(getString(R.string.not_support));
                    ContactUtil.handleUnsupportedAction(MainActivity.this);
                }
            }
        });
        appsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the app results list with a fade, and swaps the arrow image to match
                // once the visibility change runs.
                if (searchList.getVisibility() == View.VISIBLE) {
                    Animation fadeOut = AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_out500);
                    searchList.startAnimation(fadeOut);
                    searchList.post(new Runnable() {
                        @Override
                        public void run() {
                            searchList.setVisibility(View.GONE);
                            appsArrow.setImageResource(R.drawable.arrow483);
                        }
                    });
                } else {
                    Animation fadeIn = AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_in500);
                    searchList.startAnimation(fadeIn);
                    searchList.post(new Runnable() {
                        @Override
                        public void run() {
                            searchList.setVisibility(View.VISIBLE);
                            appsArrow.setImageResource(R.drawable.navigate6);
                        }
                    });
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides both result areas and clears searching, so drag gestures on the
                // panel work again.
                if (s.toString().length() == 0) {
                    searching = false;
                    contentResult.post(new Runnable() {
                        @Override
                        public void run() {
                            contentResult.setVisibility(View.GONE);

                        }
                    });
                    searchList.post(new Runnable() {
                        @Override
                        public void run() {
                            searchList.setVisibility(View.GONE);
                        }
                    });
                } else {
                    contentResult.post(new Runnable() {
                        @Override
                        public void run() {
                            contentResult.setVisibility(View.VISIBLE);
                        }
                    });
                    searching = true;
                    searchList.post(new Runnable() {
                        @Override
                        public void run() {
                            searchList.setVisibility(View.VISIBLE);
                        }
                    });

                    // Every keystroke starts a task. The default AsyncTask executor runs them one
                    // at a time in submission order, so the results of the last query typed are
                    // shown last.
                    new SearchTask().execute(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // The position indexes searchResults, the list the current adapter was built from;
                // both are set together in showResults.
                AppHelper.launchApp(MainActivity.this, ((AppInfo) searchResults.get(position)).getPackageName());
                updateSearchState(0);
            }
        });



        contactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            String number;
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
                // The adapter leaves the cursor on the last bound row, so move it to the clicked one
                contactsCursor.moveToPosition(position);
                // The number must be read before updateSearchState(0), because that call closes
                // contactsCursor.
                number = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                updateSearchState(0);
                // ACTION_CALL places the call directly instead of opening the dialer with the
                // number.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                startActivity(callIntent);
            }
        });

        deleteSearchButton = searchView.findViewById(R.id.btnDeleteSearch);
        deleteSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field runs the watcher's empty branch, which hides the results.
                searchEdit.setText("");
            }
        });

        cancelButton = searchView.findViewById(R.id.cancel_action);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    updateSearchState(0);
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                } catch(Exception e){
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When GPApplication.loaded is set, a STOP_EDIT broadcast with edit=false is sent to leave
        // edit mode. super is never called, so Back does not finish the launcher.
        if (GPApplication.loaded == true) {
            Intent intent = new Intent("com.gppady.STOP_EDIT");
            intent.putExtra("edit", false);
            sendBroadcast(intent);
        }
        if (searchLayout.getVisibility() == View.VISIBLE)
            updateSearchState(0);

    }

    @Override
    public void onClick(View v) {
        // Each dock button starts an implicit intent. A failure, such as no matching activity,
        // shows a toast and calls ContactUtil.handleUnsupportedAction.
        switch (v.getId()){
            case R.id.btnCall:
                try {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    // "tel:" with no number opens the dialer with an empty field.
                    callIntent.setData(Uri.parse("tel:"));
                    startActivity(callIntent);
                } catch (Exception e){
                    showToast(getString(R.string.not_support));
                    ContactUtil.handleUnsupportedAction(MainActivity.this);
                }
                break;
            case R.id.btnMesenger:
                try {
                    Intent messIntent = new Intent(Intent.ACTION_MAIN);
                    messIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The MIME type vnd.android-dir/mms-sms targets the messaging app.
                    messIntent.setType("vnd.android-dir/mms-sms");
                    startActivity(messIntent);
                } catch (Exception e) {
                    showToast(getString(R.string.not_support));
                    ContactUtil.handleUnsupportedAction(MainActivity.this);
                }
                break;

            case R.id.btnBrowser:
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse("https://www.google.com/"));
                    startActivity(browserIntent);
                } catch (Exception e){
                    showToast(getString(R.string.not_support));
                    ContactUtil.handleUnsupportedAction(MainActivity.this);
                }
                break;
            case R.id.btnMusic:
                try {
                    Intent musicIntent = new Intent("android.intent.action.MUSIC_PLAYER");
                    musicIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(musicIntent);
                } catch (Exception e){
                    showToast(getString(R.string.not_support));
                    ContactUtil.handleUnsupportedAction(MainActivity.this);
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.STICKEEZ, MobileCore.AD_UNITS.INTERSTITIAL);
        // GPApplication.savedItems is filled here, before any page fragment is created.
        loadSpecialApps();
        setContentView(R.layout.activity_main);
        pager = findViewById(R.id.pager);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        backgroundView = findViewById(R.id.background);
        searchLayout = findViewById(R.id.search);
        searchLayout.setVisibility(View.GONE);
        searchLayout.setOnTouchListener(touchListener);
        blurView = searchLayout.findViewById(R.id.blur);

        // The default blurred image is computed once per process and reused; updateBackground at
        // the end may replace it.
        if(GPApplication.backgroundBitmap == null)
            GPApplication.backgroundBitmap = BitmapBlurer.blur(this, BitmapFactory.decodeResource(getResources(), R.drawable.b2), 25);
        blurView.setImageBitmap(GPApplication.backgroundBitmap);
        specialLayout = findViewById(R.id.app_special);
        pageIndicator = findViewById(R.id.indicator);
        // The installed-app list is loaded once and shared. GPApplication.defaultItems must
        // already be non-null, because apps.size() is read below.
        if(GPApplication.gpItems == null)
            GPApplication.gpItems = AppHelper.getLauncherApps(this);
        apps = GPApplication.defaultItems;

        bindButtons();

        // There are 16 apps per page plus 3 extra pages; for example, 40 apps gives 40/16 = 2,
        // plus 3, for 5 pages.
        pageCount =  ((apps.size() / 16) + 3);
        pageFragments = new ArrayList<>();

        firstFragment = new FragmentAppFirst();
        searchFragment = new FragmentSearch();

        recentFragment = FragmentRecentApp.newInstance();
        for(int i = 0; i < pageCount; i++){
            // setArguments replaces any bundle newInstance set, so the index is stored again under
            // "index".
            appFragment = FragmentApp.newInstance(i);
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            appFragment.setArguments(bundle);
            pageFragments.add(appFragment);
        }
        pagerAdapter = new AppPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(pager);
        pageIndicator.setCurrentItem(1);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Starts at 1 to match the indicator's starting page.
            int lastPage = 1;
            @Override
            public void onPageSelected(int position) {
                // Leaving the recent page slides the dock back in.
                toggleSpecialPanel(position, lastPage == 0);
                lastPage = position;
            }
        });
        initSearch(searchLayout);
        IntentFilter filter = new IntentFilter();


        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, and the filter only matches them when this
        // scheme is added.
        filter.addDataScheme("package");

        registerReceiver(packageReceiver, filter);
        IntentFilter launcherChangefilter = new IntentFilter("com.gppady.launcher.change");

        registerReceiver(launcherChangeReceiver,launcherChangefilter);
        // The background is drawn only after blurView and backgroundView are bound.
        updateBackground();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in onCreate and are unregistered here, so they don't
        // outlive the activity.
        unregisterReceiver(packageReceiver);
        unregisterReceiver(launcherChangeReceiver);
    }


    /**
     * Maps pager positions to fragments: 0 is the recent-apps page, 1 the first page, and n ≥ 2 is
     * pageFragments[n-2]. For example, position 4 gives pageFragments index 2.
     * FragmentPagerAdapter keeps the fragment it gets for a position, so getItem runs once per
     * position.
     */
    class AppPagerAdapter extends FragmentPagerAdapter{

        public AppPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position){
                case 0:
                    fragment = recentFragment;
                    break;
                case 1:
                    fragment = firstFragment;
                    break;
                default:
                    fragment = (Fragment) pageFragments.get(position - 2);
                    break;
            }
            return fragment;
        }
    }


    /**
     * Searching happens in doInBackground on a worker thread. The adapters are swapped in
     * onPostExecute on the UI thread, and only there are the activity's fields written.
     */
    class SearchTask extends AsyncTask<String, Void, Void> {
        // The results stay with the task until showResults, so the click listeners read the
        // fields of the lists shown and never those of a newer search.
        private ArrayList results;
        private Cursor cursor;

        protected Void loadResults(String... arg) {
            String query = arg[0];
            // App matching and the contact query both run off the UI thread.
            results = searchApps(query);
            cursor = ContactUtil.searchContacts(MainActivity.this, query);
            return null;
        }

        protected void showResults(Void v) {
            super.onPostExecute(v);
            // The old cursor is kept so that it can be closed only after the new adapter has
            // replaced the one that used it.
            Cursor shownCursor = contactsCursor;
            searchResults = results;
            contactsCursor = cursor;
            searchAdapter = new AppListAdapter(MainActivity.this, searchResults);
            searchList.setAdapter(searchAdapter);
            contactsAdapter = new SimpleCursorAdapter(MainActivity.this, R.layout.item_contacts, contactsCursor, new String[]{ContactsContract.Data.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, new int[]{R.id.tvName, R.id.tvNumber});
            contactsList.setAdapter(contactsAdapter);
            // The list no longer shows the cursor it replaced.
            if (shownCursor != null && !shownCursor.isClosed())
                shownCursor.close();
        }

        @Override
        protected Void doInBackground(String... params) {
            return loadResults(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            showResults(aVoid);
        }
    }
}
