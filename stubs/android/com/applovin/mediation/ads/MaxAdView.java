// Stand-in for AppLovin MAX (com.applovin), an ad service that is not served here;
// the ad view that AppUtils shows as the fallback native ad: an empty FrameLayout whose load succeeds at once.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxAdView extends FrameLayout {
    public MaxAdView(String adUnitId, Context context) {
        super(context);
    }

    /**
     * Does nothing; the SDK's view requests an ad here.
     */
    public void loadAd() {
    }
}
