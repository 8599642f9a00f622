// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that is not served here;
// a is AdError under its minified name.
package com.google.android.gms.ads;

public class a extends AdError {
}
