// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that is not served here;
// c is NativeAdOptions under its minified name. No ad video plays here, so the options hold nothing.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.y;

public class c {
    public static class a {
        public a h(y videoOptions) {
            return this;
        }

        public c a() {
            return new c();
        }
    }
}
