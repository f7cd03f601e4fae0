// Stand-in for the AppLovin ad SDK: an ad service is not rebuilt, only the members this app calls.
package com.applovin.mediation.ads;

import android.content.Context;

public final class MaxAppOpenAd extends FullscreenAd {
    /**
     * Both arguments are ignored here; the real SDK uses them to request ads.
     */
    public MaxAppOpenAd(String adUnitId, Context context) {
    }
}
