// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that is not served here;
// a load succeeds, posted to the main looper, with an empty ad; showing it reports shown, then dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.f_2;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, f_2 request, InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new com.google.android.gms.ads.d0.a()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null) {
            // Both callbacks run inside show, back to back, whereas AdMob reports dismissed only
            // after the user closes the ad.
            callback.b();
            callback.e();
        }
    }
}
