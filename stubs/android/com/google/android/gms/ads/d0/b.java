// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that is not served here;
// b is InterstitialAdLoadCallback under its minified name. A load never fails here, so neither a() is called.
package com.google.android.gms.ads.d0;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public abstract class b extends InterstitialAdLoadCallback {
    public abstract void b(a interstitialAd);

    public void a(LoadAdError loadAdError) {
    }

    public void a(com.google.android.gms.ads.m_2 loadAdError) {
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        b((a) interstitialAd);
    }
}
