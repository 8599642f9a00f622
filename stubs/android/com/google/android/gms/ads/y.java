// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that is not served here;
// y is VideoOptions under its minified name. No ad video plays here, so the options hold nothing.
package com.google.android.gms.ads;

public class y {
    public static class a {
        public a b(boolean startMuted) {
            return this;
        }

        public y a() {
            return new y();
        }
    }
}
