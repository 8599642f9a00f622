/*
 * AdMob starts first, then AppLovin; both are given the activity as context.
 */
package com.valriria.videostatus.utils;

import android.app.Activity;

/**
 * Starts both ad SDKs.
 */
public class SdkInitializer {
    public static void init(Activity activity) {
        AppUtils.initAds(activity);
        AppUtils.initAppLovin(activity);
    }
}
