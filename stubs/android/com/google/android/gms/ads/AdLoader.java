// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that is not served here;
// the loader is e_2's, under the real name.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader extends e_2 {
    AdLoader(NativeAd.OnNativeAdLoadedListener listener) {
        super(listener);
    }

    public static class Builder extends e_2.a {
        public Builder(Context context, String adUnitId) {
            super(context, adUnitId);
        }

        /**
         * The builder here has no build method; a() takes its place.
         */
        @Override
        public AdLoader a() {
            return new AdLoader(listener);
        }
    }
}
