// Stand-in for AppLovin MAX (com.applovin), an ad service that is not served here;
// there is no SDK to start, so initializing only records that it was asked for.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    public static boolean initialized;

    public static void initializeSdk(Context context) {
        initialized = true;
    }
}
