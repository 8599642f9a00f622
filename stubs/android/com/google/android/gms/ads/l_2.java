// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that is not served here;
// l_2 is FullScreenContentCallback under its minified name.
package com.google.android.gms.ads;

public abstract class l_2 extends FullScreenContentCallback {
    public void c(a adError) {
    }
}
