// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that is not served here;
// e_2 is AdLoader under its minified name. A load succeeds, posted to the main looper, with an empty native ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.c;

public class e_2 {
    private final NativeAd.OnNativeAdLoadedListener listener;

    e_2(NativeAd.OnNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    public void a(f_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNativeAdLoaded(new NativeAd()));
    }

    public static class a {
        NativeAd.OnNativeAdLoadedListener listener;

        public a(Context context, String adUnitId) {
        }

        public a c(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The context and ad unit ID are dropped above, and this drops the options, so no request
         * is ever made to AdMob.
         */
        public a g(c options) {
            return this;
        }

        public e_2 a() {
            return new e_2(listener);
        }
    }
}
