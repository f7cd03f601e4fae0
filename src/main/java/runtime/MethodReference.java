package runtime;

import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * A method bound to its receiver, as Kotlin's function references are.
 */
public class MethodReference extends FunctionReferenceImpl {
    public MethodReference(int arity, Object receiver, Class<?> owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
