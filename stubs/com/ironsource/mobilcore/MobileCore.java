/*
 * init ignores all its arguments, and isStickeeReady is fixed at false.
 */
package com.ironsource.mobilcore;

import android.app.Activity;

/**
 * Stand-in for the MobileCore ad SDK, which no registry serves: it takes the app's calls and shows
 * no ad. The stickee is never ready, so the screens that ask for it show nothing.
 */
public class MobileCore {
    public enum LOG_TYPE { DEBUG }

    public enum AD_UNITS { STICKEEZ, INTERSTITIAL }

    public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... adUnits) {
    }

    public static boolean isStickeeReady() {
        return false;
    }

    public static void showStickee(Activity activity) {
    }
}
