package runtime;

/**
 * Marks the synthetic constructors of companion objects; only null is ever passed.
 */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
