// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that is not served here;
// b is NativeAd under its minified name. The ad is empty, so destroying it, a(), has nothing to release.
package com.google.android.gms.ads.nativead;

public class b {
    public void a() {
    }
}
