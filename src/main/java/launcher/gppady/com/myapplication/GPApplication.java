package launcher.gppady.com.myapplication;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import com.gpaddy.iphone.launcher.R;

import java.util.ArrayList;
import java.util.Locale;

import launcher.gppady.com.myapplication.helpers.AppHelper;
import launcher.gppady.com.myapplication.helpers.BitmapBlurer;
import launcher.gppady.com.myapplication.helpers.ContactUtil;

public class GPApplication extends Application {

    public static ArrayList gpItems = null;
    public static ArrayList defaultItems = null;
    public static ArrayList savedItems = null;
    public static ArrayList pendingList = null;
    public static boolean loaded = false;
    public static String hiddenPackages = null;
    public static Bitmap backgroundBitmap = null;
    public static ArrayList listItems = null;
    public static ArrayList recentApps;

    private static Context appContext;

    ///Font
    public static Typeface defaultTypeface = null;
    public static Typeface boldTypeface = null;
    public static Typeface regularTypeface = null;
    public static Typeface lightTypeface = null;
    public static Typeface titleTypeface = null;

    public static final String[] languageNames = {"Vietnamese", "English"};
    public static final String[] languageCodes = {"vi", "en"};

    /**
     * Decodes the background chosen in settings, blurs it and stores it in the static
     * backgroundBitmap. The work runs on the calling thread.
     */
    public static void loadBackground(Context context) {
        //Get the index of the background. If it is default, then use the default background image;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // This key holds a drawable resource id. 0 means nothing was chosen, because getInt falls
        // back to 0 when the key is absent. LauncherSeting reads the same key with the same
        // fallback to b2, so keep the two in step.
        int bgNumber = prefs.getInt("GP_BACKGROUND_LAUNCHER", 0);
        if (bgNumber == 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.b2);
            backgroundBitmap = BitmapBlurer.blur(context, bitmap, 25);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), bgNumber);
            backgroundBitmap = BitmapBlurer.blur(context, bitmap, 25);
        }
    }

    /** Keeps the language code and applies it to the app's resources. */
    public static void setLanguage(Context context, String code) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("GP_LANGUAGE", code).commit();
        applyLanguage(context);
    }

    /** The kept language, null when none is kept. */
    public static Locale getLocale(Context context) {
        String code = PreferenceManager.getDefaultSharedPreferences(context).getString("GP_LANGUAGE", null);
        return code == null ? null : new Locale(code);
    }

    /** The kept language code, else the device's. */
    public static String getLanguageCode(Context context) {
        Locale locale = getLocale(context);
        return (locale != null ? locale : Locale.getDefault()).getLanguage();
    }

    public static String getLanguageName(Context context) {
        return new Locale(getLanguageCode(context)).getDisplayLanguage(Locale.ENGLISH);
    }

    private static void applyLanguage(Context context) {
        Locale locale = getLocale(context);
        if (locale != null) {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ContactUtil.init(this.getApplicationContext());

        GPApplication.appContext = getApplicationContext();
        applyLanguage(this);

        GPApplication.titleTypeface = ContactUtil
                .loadTitleTypeface(this.getApplicationContext());
        GPApplication.regularTypeface = ContactUtil
                .loadRegularTypeface(this.getApplicationContext());
        GPApplication.lightTypeface = ContactUtil
                .loadLightTypeface(this.getApplicationContext());

        gpItems = AppHelper.getLauncherApps(this);
        loadBackground(this);
        // This builds a space-separated list of the package names kept off the app pages: the
        // results of the five finders, then fixed names. Some separators are two spaces, so split on whitespace, not on a
        // single space.
        hiddenPackages = AppHelper.findCalendarApp(this) + " " + AppHelper.findClockApp(this) + " "
                + AppHelper.findNoteApp(this) + " " + AppHelper.findVideoApp(this) + " "
                + AppHelper.findWeatherApp(this)+" com.google.android.gm"
                +"  com.android.calendar"+"  com.google.android.apps.maps"+"  com.android.vending"
                +" ";
        defaultItems = AppHelper.getVisibleApps();
        // recentApps always starts empty on each process start. gpItems and defaultItems are filled
        // before it.
        recentApps = new ArrayList();
        loaded = true;
    }
}
