// Stand-in for AppLovin MAX (an ad service, not rebuilt here).
package com.applovin.mediation;

/**
 * Empty, unlike AppLovin's MaxAd, which declares getters.
 */
public interface MaxAd {
}
