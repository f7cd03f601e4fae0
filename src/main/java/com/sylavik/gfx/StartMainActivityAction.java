package com.sylavik.gfx;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Wraps the splash screen as a Function0 that opens the main screen when invoked.
 */
final class StartMainActivityAction extends FunctionReferenceImpl implements Function0 {
    @Override
    public Object invoke() {
        invokeStartMain();
        return Unit.INSTANCE;
    }

    public final void invokeStartMain() {
        SplashScreen.callStartMainActivity((SplashScreen) receiver);
    }

    StartMainActivityAction(Object target) {
        super(0, target, SplashScreen.class, "startMainActivity", "startMainActivity()V", 0);
    }
}
