// Stand-in for AppLovin MAX (an ad service, not rebuilt here): the configuration that
// initialisation reports.
package com.applovin.sdk;

/**
 * Empty here, unlike AppLovin's, which has getters.
 */
public interface AppLovinSdkConfiguration {
}
