package core;

import kotlin.Unit;

/**
 * The value that a callback with nothing to return gives back.
 */
public final class UnitValue {
    public static final Unit INSTANCE = Unit.INSTANCE;

    private UnitValue() {
    }
}
