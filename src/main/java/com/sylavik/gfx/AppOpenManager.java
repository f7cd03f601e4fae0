/*
 * Wraps an AppLovin MAX app-open ad. The constructor registers this object as the listener and
 * starts loading, isAdAvailable reports whether the ad is ready, and showAd stores a callback
 * before showing the ad. The hidden and display-failed events both lead to runAfterAd, which runs
 * that callback; load events do nothing here.
 */
package com.sylavik.gfx;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Loads an app-open ad as soon as it is made, and shows it on request.
 */
public final class AppOpenManager implements MaxAdListener {
    private final MaxAppOpenAd appOpenAd;
    /**
     * Set by showAd and cleared by runAfterAd. A later showAd replaces a callback that has not run
     * yet.
     */
    private Function0<Unit> afterAd;

    public AppOpenManager(Context context, String adUnitId) {
        appOpenAd = new MaxAppOpenAd(adUnitId, context);
        appOpenAd.setListener(this);
        appOpenAd.loadAd();
    }

    public boolean isAdAvailable() {
        return appOpenAd.isReady();
    }

    /**
     * Runs the callback once the ad is closed or could not be shown.
     */
    public void showAd(Function0<Unit> afterAd) {
        this.afterAd = afterAd;
        appOpenAd.showAd();
    }

    private void runAfterAd() {
        Function0<Unit> callback = afterAd;
        // Cleared before the call, so a second event for the same showing finds null and the
        // callback runs at most once per showAd.
        afterAd = null;
        if (callback != null) {
            callback.invoke();
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        runAfterAd();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        runAfterAd();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
    }
}
