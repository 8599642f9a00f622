// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that is not served here;
// m_2 is LoadAdError under its minified name.
package com.google.android.gms.ads;

public class m_2 extends LoadAdError {
}
