/*
 * Gives the first page its fixed shortcuts by replacing both hooks. items() returns savedItems
 * itself rather than a slice. open() picks the action from the tapped position alone and ignores
 * the AppInfo. Bare intents go through start(), which turns a missing handler into a toast;
 * package launches go through AppHelper.launchApp. The order of savedItems must match the switch,
 * or the labels and the actions no longer agree.
 */
package launcher.gppady.com.myapplication.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import com.gpaddy.iphone.launcher.R;

import java.util.ArrayList;

import launcher.gppady.com.myapplication.GPApplication;
import launcher.gppady.com.myapplication.LauncherSeting;
import launcher.gppady.com.myapplication.helpers.AppHelper;
import launcher.gppady.com.myapplication.model.AppInfo;

/**
 * The first page: the 12 items of GPApplication.savedItems, each opening what its icon names.
 * The last is the only way into the launcher's own settings.
 */
public class FragmentAppFirst extends FragmentApp {

    @Override
    protected ArrayList items() {
        // The shared list is returned uncopied, and no "index" argument is read.
        return GPApplication.savedItems;
    }

    @Override
    protected void open(AppInfo app, int position) {
        Context context = getActivity();
        // Positions 1, 4, 5, 7 and 8 look up a package at tap time through AppHelper's finders, so
        // they open whichever matching app is installed then.
        switch (position) {
            case 0:
                AppHelper.launchApp(context, "com.google.android.gm");
                break;
            case 1:
                AppHelper.launchApp(context, AppHelper.findCalendarApp(context));
                break;
            case 2:
                start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_GALLERY));
                break;
            case 3:
                start(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
                break;
            case 4:
                AppHelper.launchApp(context, AppHelper.findWeatherApp(context));
                break;
            case 5:
                AppHelper.launchApp(context, AppHelper.findClockApp(context));
                break;
            case 6:
                AppHelper.launchApp(context, "com.google.android.apps.maps");
                break;
            case 7:
                AppHelper.launchApp(context, AppHelper.findVideoApp(context));
                break;
            case 8:
                AppHelper.launchApp(context, AppHelper.findNoteApp(context));
                break;
            case 9:
                AppHelper.launchApp(context, "com.android.vending");
                break;
            case 10:
                start(new Intent(Settings.ACTION_SETTINGS));
                break;
            // Position 11, and any larger one, opens the launcher's settings screen.
            default:
                start(new Intent(context, LauncherSeting.class));
                break;
        }
    }

    private void start(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.not_support, Toast.LENGTH_SHORT).show();
        }
    }
}
