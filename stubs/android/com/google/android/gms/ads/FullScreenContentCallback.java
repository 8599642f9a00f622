// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that is not served here;
// showing an ad reports b() (shown), then e() (dismissed); a show never fails here.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void b() {
    }

    public void e() {
    }

    public void c(AdError adError) {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
