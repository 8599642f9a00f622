// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that is not served here;
// a load never fails here, so onAdFailedToLoad is never called.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
