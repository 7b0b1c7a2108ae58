/*
 * Settings screen for the launcher. Views are bound once in onCreate. Each onResume then rereads
 * the lock and background preferences, shows the chosen background, sets the click handlers and
 * marks the current language, so every handler and the label depend on bindViews having run first.
 * Picking a language saves it through GPApplication and restarts this screen so its text reloads
 * in that language. The share, rate and about rows hand off to other apps through intents.
 */
package launcher.gppady.com.myapplication;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gpaddy.iphone.launcher.R;
import com.ironsource.mobilcore.MobileCore;

public class LauncherSeting extends Activity {

    private RelativeLayout backgroundLayout;
    private RelativeLayout languageLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout rateLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout lockScreenLayout;
    TextView languageLabel;
    private ImageView backgroundImage;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;


    private boolean lockEnabled = true;
    private int backgroundResId = 0;
    private boolean vibrationEnabled = true;
    private boolean soundEnabled = true;
    private boolean hasPassword = false;
    /**
     * Index into GPApplication.languageNames and languageCodes, or -1 when the current code is in
     * neither. The dialog receives it as its checked item, and -1 leaves no row checked.
     */
    private int selectedLanguageIndex = 0;

    private void bindViews() {
        backgroundLayout = findViewById(R.id.layout_change_background_lock_screen);
        languageLayout = findViewById(R.id.layout_change_language_settings);
        shareLayout = findViewById(R.id.layout_share_lockscreen);
        rateLayout = findViewById(R.id.layout_rate_lockscreen);
        aboutLayout = findViewById(R.id.layout_about_lockscreen);
        lockScreenLayout = findViewById(R.id.lockScreen);
        languageLabel = findViewById(R.id.text_current_language_settings);
        backgroundImage = findViewById(R.id.image_background_lock_screen);
    }

    /**
     * The defaults decide a fresh install: lock, sound and vibration on, no password. These flags
     * are only read into fields here.
     */
    private void loadPreferences() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        lockEnabled = prefs.getBoolean("GP_ENABLE_LOCK", true);
        soundEnabled = prefs.getBoolean("GP_ENABLE_LOCKSOUND", true);
        vibrationEnabled = prefs.getBoolean("GP_ENABLE_LOCKVIBRATION", true);
        hasPassword = prefs.getBoolean("GP_HAS_PASSWORD", false);
        loadBackgroundImage();
    }

    /**
     * A stored 0 means no background has been chosen and falls back to R.drawable.b2, the same
     * rule GPApplication.loadBackground applies. Any other value is used directly as a drawable
     * resource id, so it must be a valid one.
     */
    private void loadBackgroundImage() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        backgroundResId = prefs.getInt("GP_BACKGROUND_LAUNCHER", 0);

        if (backgroundResId == 0) {
            backgroundImage.setImageResource(R.drawable.b2);
        } else {
            backgroundImage.setImageResource(backgroundResId);
        }
    }

    /**
     * Runs on every resume. Each setOnClickListener call replaces the previous listener, so
     * handlers never pile up.
     */
    private void setupListeners() {
        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LauncherSeting.this, PaddyGetBackgroundActivity.class);
                startActivity(intent);
            }
        });

        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(LauncherSeting.this);
                builder.setTitle(getText(R.string.paddy_change_language_setting));

                // The chosen row maps to languageCodes at the same position, so the two arrays
                // must keep the same order and length. For example, row 1 stores "en".
                builder.setSingleChoiceItems(GPApplication.languageNames, selectedLanguageIndex, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        GPApplication.setLanguage(getApplicationContext(), GPApplication.languageCodes[item]);
                        // After setLanguage stores a code taken from languageCodes, getLocale
                        // reads that code back, so this branch runs whenever the stored code is
                        // present.
                        if (GPApplication.getLocale(getApplicationContext()) != null) {
                            // This starts one new instance with CLEAR_TOP and finishes this one,
                            // so the screen is rebuilt in the new language.
                            Intent intent = new Intent(LauncherSeting.this, LauncherSeting.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }
                });

                builder.show();
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The shared text is the Play Store web page for whatever package this build has.
                String shareBody = "http://play.google.com/store/apps/details?id=" + getPackageName();
                share.putExtra(Intent.EXTRA_SUBJECT, "Best English Translate for everyone");
                share.putExtra(Intent.EXTRA_TEXT, shareBody);

                startActivity(Intent.createChooser(share, "Share via"));
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market: scheme opens the store app. If no activity handles it, the
                // ActivityNotFoundException path opens the same page over https-less web URL in a
                // browser instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://launcher-maker.example"));
                startActivity(intent);
            }
        });

        lockScreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(LauncherSeting.this, "Coming soon in next version", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reuses the intent that launched this screen, so any extras it carried survive the restart.
     */
    private void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Commits an editor on the private "MY_PREF_LAUNCHER" file, which is separate from the
        // default preferences read elsewhere in this class.
        prefs = getSharedPreferences("MY_PREF_LAUNCHER", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        prefs = getSharedPreferences("MY_PREF_LAUNCHER", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MobileCore stickee is shown only once the SDK reports it ready. Otherwise this
        // resume skips it.
        if (MobileCore.isStickeeReady()) {
            MobileCore.showStickee(this);
        }
        // Preferences are reloaded on resume rather than in onCreate, so returning from
        // PaddyGetBackgroundActivity shows the newly chosen background.
        loadPreferences();
        setupListeners();
        String currentLang = GPApplication.getLanguageCode(getApplicationContext());
        // Find the current language among the supported codes, -1 if absent
        selectedLanguageIndex = -1;
        // For example, a stored "en" matches position 1. With nothing stored on a French device,
        // "fr" matches nothing and leaves -1, and the label then shows "French", because
        // getLanguageName returns English display names.
        for (int i = 0; i < GPApplication.languageCodes.length; i++) {
            if (GPApplication.languageCodes[i].equalsIgnoreCase(currentLang)) {
                selectedLanguageIndex = i;
                break;
            }
        }
        // For a code that is not in the list, the label shows the name reported by
        // GPApplication instead.
        if (selectedLanguageIndex >= 0) {
            languageLabel.setText(GPApplication.languageNames[selectedLanguageIndex]);
        } else {
            languageLabel.setText(GPApplication.getLanguageName(getApplicationContext()));
        }
    }
}
