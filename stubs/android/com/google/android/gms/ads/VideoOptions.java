// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that is not served here;
// the builder is y.a's, under the real name.
package com.google.android.gms.ads;

public class VideoOptions extends y {
    public static class Builder extends y.a {
    }
}
