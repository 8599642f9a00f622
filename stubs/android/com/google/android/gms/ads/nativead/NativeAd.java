// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that is not served here;
// the ad is b's, under the real name.
package com.google.android.gms.ads.nativead;

/**
 * Has no getters for headline, body, icon or media as AdMob's NativeAd does.
 */
public class NativeAd extends b {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
