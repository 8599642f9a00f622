// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that is not served here;
// the builder is c.a's, under the real name.
package com.google.android.gms.ads.nativead;

public class NativeAdOptions extends c {
    public static class Builder extends c.a {
    }
}
