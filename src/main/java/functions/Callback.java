package functions;

/**
 * A callback that takes no arguments.
 */
public interface Callback {
    Object invoke();
}
