package com.google.protobuf;

import java.util.AbstractList;

/**
 * Base of the primitive lists: a list that can be made immutable.
 */
abstract class c_2 extends AbstractList implements y_2.e_2 {
    private boolean a;

    c_2(boolean isMutable) {
        this.a = isMutable;
    }

    /**
     * Called before every change.
     */
    final void c() {
        if (!this.a) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void l() {
        this.a = false;
    }

    @Override
    public boolean t() {
        return this.a;
    }
}
