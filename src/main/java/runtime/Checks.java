package runtime;

import kotlin.jvm.internal.Intrinsics;

/**
 * Null and initialization checks, handed on to Kotlin's own.
 */
public final class Checks {
    private Checks() {
    }

    /**
     * Throws NullPointerException naming the parameter when the value is null.
     */
    public static void checkParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /**
     * Throws for a property read before it was set.
     */
    public static void throwUninitialized(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }
}
