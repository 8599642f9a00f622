// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that is not served here;
// no load or show fails here, so no error is ever made.
package com.google.android.gms.ads;

/**
 * Empty; AdMob's AdError carries a code, a message and a domain.
 */
public class AdError {
}
