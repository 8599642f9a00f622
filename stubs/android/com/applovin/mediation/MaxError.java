// Stand-in for AppLovin MAX (com.applovin), an ad service that is not served here;
// no load or show fails here, so no error is ever made.
package com.applovin.mediation;

/**
 * Declares only getMessage; the SDK's MaxError also has getCode.
 */
public interface MaxError {
    String getMessage();
}
