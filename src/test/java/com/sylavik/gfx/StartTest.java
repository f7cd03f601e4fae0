/*
 * Drives SplashScreen and FloatingBubbleReceiver on Robolectric's paused main looper, moving
 * simulated time by hand. The splash must open MainActivity only when its countdown ends, and
 * never once it is destroyed. The receiver must flip its shared visibility flag and run the
 * callbacks set on its companion.
 */
package com.sylavik.gfx;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashShowsTheAppOpenAdThenOpensMainActivity() throws Exception {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // 4.9 s stops just short of the 5 s countdown, after the stub SDK's posted ad load has
        // run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4900));
        // The manager is a private field, so it is read by reflection.
        Field field = SplashScreen.class.getDeclaredField("appOpenManager");
        field.setAccessible(true);
        AppOpenManager appOpenManager = (AppOpenManager) field.get(splash);
        assertTrue(appOpenManager.isAdAvailable());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // 200 ms more brings the total to 5.1 s, past the countdown.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        // The ad was shown, so it is used up.
        assertFalse(appOpenManager.isAdAvailable());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashDestroyedEarlyStartsNothing() {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The splash is destroyed at 2 s, and the later 10 s idle would run any countdown still
        // scheduled, so a null result means nothing was started after destroy.
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void receiverFlipsVisibilityOnHideAndRunsEachCallback() {
        Application app = RuntimeEnvironment.getApplication();
        StringBuilder calls = new StringBuilder();
        FloatingBubbleReceiver.companion.setHideAction(() -> {
            calls.append("hide:").append(FloatingBubbleReceiver.isVisible()).append(' ');
            return Unit.INSTANCE;
        });
        FloatingBubbleReceiver.companion.setStopAction(() -> {
            calls.append("stop ");
            return Unit.INSTANCE;
        });
        boolean visible = FloatingBubbleReceiver.companion.isVisible();
        for (String action : new String[] {"ACTION_HIDE", "ACTION_STOP", "ACTION_OTHER"}) {
            app.sendBroadcast(new Intent(action).setClass(app, FloatingBubbleReceiver.class));
            // Each broadcast is delivered through the main looper, so idling lets onReceive run
            // before the next one is sent.
            shadowOf(getMainLooper()).idle();
        }
        // The expected text shows the flag was already flipped when the hide callback ran, and
        // that ACTION_OTHER ran neither callback.
        assertEquals("hide:" + !visible + " stop ", calls.toString());
        assertEquals(!visible, FloatingBubbleReceiver.isVisible());
    }
}
