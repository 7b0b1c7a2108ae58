/*
 * Holds three separate helpers. The typefaces come from system font families by name; the light
 * and medium faces are cached in static fields that init fills together on first request.
 * searchContacts hands its Cursor to the caller, who must close it. handleUnsupportedAction is the
 * fallback for an intent that no app handles.
 */
package launcher.gppady.com.myapplication.helpers;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.provider.ContactsContract;

/**
 * Typefaces for the app's text views, the contacts search, and the store offer for an action that
 * no app on the device handles.
 */
public class ContactUtil {
    /**
     * The store's package name, checked and then launched by handleUnsupportedAction.
     */
    private static final String STORE = "com.android.vending";
    private static Typeface robotoLight;
    private static Typeface robotoMedium;

    /**
     * Sets both cached faces at once, so a call from either getter fills the other as well.
     */
    public static void init(Context context) {
        robotoLight = loadLightTypeface(context);
        robotoMedium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    /**
     * These loaders ignore the context and cache nothing; only the two getters below cache.
     */
    public static Typeface loadTitleTypeface(Context context) {
        return Typeface.create("sans-serif-condensed", Typeface.BOLD);
    }

    public static Typeface loadRegularTypeface(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface loadLightTypeface(Context context) {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static Typeface getRobotoLight(Context context) {
        if (robotoLight == null) {
            init(context);
        }
        return robotoLight;
    }

    public static Typeface getRobotoMedium(Context context) {
        if (robotoMedium == null) {
            init(context);
        }
        return robotoMedium;
    }

    /**
     * The phone numbers of the contacts whose name contains text, with _id, display_name and
     * number. The text goes to the provider as a parameter; LIKE ignores case.
     */
    public static Cursor searchContacts(Context context, String text) {
        // Rows come sorted by display name. An empty text gives the pattern %%, which matches
        // every contact that has a name; a % or _ in the text still acts as a LIKE wildcard.
        return context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone._ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ?",
                new String[]{"%" + text + "%"},
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
    }

    /** Opens the store, where one is installed, so that the user can get an app for the action. */
    public static void handleUnsupportedAction(Activity activity) {
        // With no store installed, the call does nothing and the user gets no further sign.
        if (AppHelper.isPackageInstalled(STORE, activity)) {
            AppHelper.launchApp(activity, STORE);
        }
    }
}
