package com.sylavik.gfx;

import core.UnitValue;
import functions.Callback;

import runtime.MethodReference;

/**
 * Wraps the splash screen as a Callback that opens the main screen when invoked.
 */
final class StartMainActivityAction extends MethodReference implements Callback {
    @Override
    public Object invoke() {
        invokeStartMain();
        return UnitValue.INSTANCE;
    }

    public final void invokeStartMain() {
        SplashScreen.callStartMainActivity((SplashScreen) receiver);
    }

    StartMainActivityAction(Object target) {
        super(0, target, SplashScreen.class, "startMainActivity", "startMainActivity()V", 0);
    }
}
