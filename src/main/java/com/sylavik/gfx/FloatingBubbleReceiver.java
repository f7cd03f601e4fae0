/*
 * Turns ACTION_HIDE and ACTION_STOP broadcasts into effects for the whole process. Hide flips a
 * static visibility flag and then runs a registered callback, while stop runs only its own
 * callback. Callbacks are registered through the static setters or the companion. All state is
 * static, so every receiver instance shares one flag and one callback per action. An action whose
 * callback is unset still toggles the flag (hide) or does nothing (stop).
 */
package com.sylavik.gfx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(parameters = 0)
public final class FloatingBubbleReceiver extends BroadcastReceiver {
    public static final Companion companion = new Companion(null);
    /**
     * Starts true, and each hide broadcast toggles it, so two hides restore the original state.
     */
    private static boolean visible = true;
    /**
     * Stays null until set; each setter call replaces the previous callback, and passing null
     * disables it.
     */
    private static Function0<Unit> hideAction;
    private static Function0<Unit> stopAction;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final boolean isVisible() {
            return FloatingBubbleReceiver.isVisible();
        }

        public final void setHideAction(Function0<Unit> afterAction) {
            FloatingBubbleReceiver.setHideAction(afterAction);
        }

        public final void setStopAction(Function0<Unit> afterAction) {
            FloatingBubbleReceiver.setStopAction(afterAction);
        }
    }

    public static final boolean isVisible() {
        return visible;
    }

    public static final void setHideAction(Function0<Unit> afterAction) {
        hideAction = afterAction;
    }

    public static final void setStopAction(Function0<Unit> afterAction) {
        stopAction = afterAction;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        String action = intent.getAction();
        if (action != null) {
            int hashCode = action.hashCode();
            // Hash codes are compared first and equals confirms the match, so any other action
            // falls through with no effect.
            if (hashCode != -529068629) {
                if (hashCode == -528730005 && action.equals("ACTION_STOP")) {
                    Function0<Unit> afterStop = stopAction;
                    if (afterStop != null) {
                        afterStop.invoke();
                    }
                }
            } else if (action.equals("ACTION_HIDE")) {
                // The flag flips before the callback runs, so the callback sees the new value
                // through isVisible.
                visible = !visible;
                Function0<Unit> afterHide = hideAction;
                if (afterHide != null) {
                    afterHide.invoke();
                }
            }
        }
    }
}
