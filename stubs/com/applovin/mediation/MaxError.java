// Stand-in for the AppLovin ad SDK: an ad service is not rebuilt, only the members this app calls.
package com.applovin.mediation;

public interface MaxError {
}
