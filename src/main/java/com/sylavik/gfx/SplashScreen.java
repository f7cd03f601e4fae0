/*
 * Shows a splash screen for a five-second countdown while the AppLovin SDK initializes at the same
 * time. onCreate starts both the SDK call and the timer. The SDK callback creates the
 * AppOpenManager and sets sdkInitialized. When the timer ends, onFinish reads that flag: if it is
 * set and an ad is available, the ad is shown with a callback to open the main screen; otherwise
 * the main screen opens directly. Both paths end in startMainActivity, which launches MainActivity
 * and finishes this activity.
 */
package com.sylavik.gfx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.runtime.internal.StabilityInferred;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.safedk.android.utils.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(parameters = 0)
public final class SplashScreen extends AppCompatActivity {
    public static final int STABILITY = 8;
    public static final Companion companion = new Companion(null);
    /**
     * Kept so onDestroy can cancel it; otherwise onFinish could still launch MainActivity after
     * this activity is destroyed.
     */
    private CountDownTimer countDownTimer;
    /**
     * Whole seconds left, truncated by integer division, so 3999 ms gives 3.
     */
    private long remainingSeconds;
    private AppOpenManager appOpenManager;
    /**
     * Becomes true only after appOpenManager is assigned; if the countdown ends first, no ad is
     * attempted.
     */
    private boolean sdkInitialized;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final void callStartMainActivity(SplashScreen screen) {
        screen.startMainActivity();
    }

    private final void showAppOpenAd() {
        AppOpenManager manager = appOpenManager;
        // Reached only after sdkInitialized is true, so the manager should already be set.
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appOpenManager");
        }
        if (manager.isAdAvailable()) {
            // Instead of navigating here, passes a callback that opens the main screen;
            // AppOpenManager decides when it runs.
            manager.showAd(new StartMainActivityAction(this));
        } else {
            startMainActivity();
        }
    }

    private final void startCountdown(long seconds) {
        // Converts seconds to milliseconds and ticks once per second, so 5 gives a 5000 ms timer.
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingSeconds = millisUntilFinished / 1000;
            }

            @Override
            public void onFinish() {
                remainingSeconds = 0;
                if (sdkInitialized) {
                    showAppOpenAd();
                } else {
                    startMainActivity();
                }
            }
        };
        countDownTimer.start();
    }

    private static final void onSdkInitialized(SplashScreen screen, AppLovinSdkConfiguration configuration) {
        Intrinsics.checkNotNullParameter(screen, "screen");
        screen.appOpenManager = new AppOpenManager(screen, "YOUR_AD_UNIT_ID");
        screen.sdkInitialized = true;
    }

    private final void startMainActivity() {
        startActivitySafely(this, new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back in MainActivity does not
        // return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLovinSdk.getInstance(this).initializeSdk(configuration -> {
            onSdkInitialized(SplashScreen.this, configuration);
        });
        // The countdown runs regardless of the SDK, so the screen never waits longer than five
        // seconds.
        startCountdown(5);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CountDownTimer timer = countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
    }


    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored instead of being passed to startActivity.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
