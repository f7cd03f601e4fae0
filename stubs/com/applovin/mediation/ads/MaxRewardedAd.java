// Stand-in for the AppLovin ad SDK: an ad service is not rebuilt, only the members this app calls.
package com.applovin.mediation.ads;

import android.app.Activity;

public final class MaxRewardedAd extends FullscreenAd {
    private MaxRewardedAd() {
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        // Returns a new ad on each call, while the real SDK reuses one instance per ad unit.
        return new MaxRewardedAd();
    }
}
