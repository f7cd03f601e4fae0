// Stand-in for the AppLovin ad SDK: an ad service is not rebuilt, only the members this app calls.
package com.applovin.mediation.ads;

import android.content.Context;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

/**
 * A banner: a plain view that reports a load and shows nothing.
 */
public final class MaxAdView extends View {
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, Context context) {
        super(context);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        post(() -> {
            if (listener != null) {
                listener.onAdLoaded(new MaxAd() {
                });
            }
        });
    }

    /**
     * Empty here, so the banner loads only once, unlike the real view, which reloads on a timer.
     */
    public void startAutoRefresh() {
    }

    /**
     * Releases the banner: no report reaches the listener after this.
     */
    public void destroy() {
        listener = null;
    }
}
