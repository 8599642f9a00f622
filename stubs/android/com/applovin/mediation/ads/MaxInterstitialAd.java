// Stand-in for AppLovin MAX (com.applovin), an ad service that is not served here;
// a load succeeds, posted to the main looper, with an empty ad; showing a loaded ad reports displayed, then hidden.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private MaxAdListener listener;
    private MaxAd ad;

    /**
     * Both arguments are ignored; the SDK loads for that ad unit in that activity.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ad = new MaxAd() {
            };
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    public void showAd() {
        if (ad == null || listener == null) return;
        MaxAd shown = ad;
        ad = null;
        listener.onAdDisplayed(shown);
        listener.onAdHidden(shown);
    }
}
