// Stand-in for the AppLovin ad SDK: an ad service is not rebuilt, only the members this app calls.
package com.applovin.mediation.ads;

import android.app.Activity;

public final class MaxInterstitialAd extends FullscreenAd {
    /**
     * Both arguments are ignored here, unlike in the real SDK.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }
}
