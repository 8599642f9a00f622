// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that is not served here;
// there is no SDK to start, so initializing does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
