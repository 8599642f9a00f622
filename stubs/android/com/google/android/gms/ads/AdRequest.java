// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that is not served here;
// the short names of a minified build (f_2) are kept where the app calls them.
package com.google.android.gms.ads;

public class AdRequest extends f_2 {
    /**
     * Builds an empty request; AdMob's builder also takes keywords, a content URL and extras.
     */
    public static class Builder extends f_2.a {
        @Override
        public AdRequest c() {
            return new AdRequest();
        }

        public AdRequest build() {
            return c();
        }
    }
}
