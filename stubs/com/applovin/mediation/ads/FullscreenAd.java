// Stand-in for the AppLovin ad SDK: an ad service is not rebuilt, only the members this app calls.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * A full-screen ad: loadAd() makes it ready, showAd() uses it up. Every report to the listener is
 * posted on the main looper.
 */
abstract class FullscreenAd {
    private final MaxAd ad = new MaxAd() {
    };
    private MaxAdListener listener;
    private boolean ready;

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * This stub always reports success one main-looper turn later, unlike the real SDK, whose
     * network load can fail.
     */
    public void loadAd() {
        post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    public void showAd() {
        boolean shown = ready;
        ready = false;
        post(() -> {
            if (listener == null) {
                return;
            }
            if (shown) {
                listener.onAdDisplayed(ad);
                listener.onAdHidden(ad);
            } else {
                listener.onAdDisplayFailed(ad, new MaxError() {
                });
            }
        });
    }

    private static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
