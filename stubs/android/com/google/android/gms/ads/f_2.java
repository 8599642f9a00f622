// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that is not served here;
// f_2 is AdRequest under the name a minified build gave it.
package com.google.android.gms.ads;

public class f_2 {
    public static class a {
        public f_2 c() {
            return new f_2();
        }
    }
}
