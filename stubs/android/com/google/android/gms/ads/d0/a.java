// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that is not served here;
// a is InterstitialAd under its minified name: b loads one, c sets its callback.
package com.google.android.gms.ads.d0;

import android.content.Context;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class a extends InterstitialAd {
    public static void b(Context context, String adUnitId, f_2 request, b loadCallback) {
        load(context, adUnitId, request, loadCallback);
    }

    public void c(FullScreenContentCallback callback) {
        setFullScreenContentCallback(callback);
    }
}
