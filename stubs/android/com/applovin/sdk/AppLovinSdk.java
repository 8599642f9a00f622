// Stand-in for AppLovin MAX (com.applovin), an ad service that is not served here;
// there is no SDK to start, so initializing does nothing.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    public static void initializeSdk(Context context) {
    }
}
