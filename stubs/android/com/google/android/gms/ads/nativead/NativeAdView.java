// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that is not served here;
// the view that holds a native ad: a plain FrameLayout that keeps the ad it is given.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private b nativeAd;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the ad; AdMob's view also registers its asset views for clicks and impressions.
     */
    public void setNativeAd(b nativeAd) {
        this.nativeAd = nativeAd;
    }
}
