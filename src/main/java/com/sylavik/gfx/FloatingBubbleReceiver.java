package com.sylavik.gfx;

import functions.Callback;
import runtime.Checks;
import runtime.ConstructorMarker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class FloatingBubbleReceiver extends BroadcastReceiver {
    public static final Companion companion = new Companion(null);
    /**
     * Static, so the state is shared by every receiver instance. It starts true.
     */
    private static boolean visible = true;
    private static Callback hideAction;
    private static Callback stopAction;

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }

        public final boolean isVisible() {
            return FloatingBubbleReceiver.isVisible();
        }

        public final void setHideAction(Callback afterAction) {
            FloatingBubbleReceiver.setHideAction(afterAction);
        }

        public final void setStopAction(Callback afterAction) {
            FloatingBubbleReceiver.setStopAction(afterAction);
        }
    }

    public static final boolean isVisible() {
        return visible;
    }

    public static final void setHideAction(Callback afterAction) {
        hideAction = afterAction;
    }

    public static final void setStopAction(Callback afterAction) {
        stopAction = afterAction;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Checks.checkParameter(context, "context");
        Checks.checkParameter(intent, "intent");
        String action = intent.getAction();
        if (action != null) {
            // The hash comparison only selects a branch. The equals call decides the match, so a
            // different action with a colliding hash does nothing.
            int hashCode = action.hashCode();
            if (hashCode != -529068629) {
                if (hashCode == -528730005 && action.equals("ACTION_STOP")) {
                    Callback afterStop = stopAction;
                    if (afterStop != null) {
                        afterStop.invoke();
                    }
                }
            } else if (action.equals("ACTION_HIDE")) {
                // The flag flips on each hide broadcast before the callback runs, so the callback
                // sees the new state.
                visible = !visible;
                Callback afterHide = hideAction;
                // An action with no registered callback is ignored.
                if (afterHide != null) {
                    afterHide.invoke();
                }
            }
        }
    }
}
