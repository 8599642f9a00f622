// Stand-in for AppLovin MAX (com.applovin), an ad service that is not served here;
// an ad is empty.
package com.applovin.mediation;

public interface MaxAd {
}
