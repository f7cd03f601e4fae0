package com.google.protobuf;

import java.util.AbstractList;

/**
 * Base of the primitive lists: a list that can be made immutable.
 */
abstract class AbstractProtobufList extends AbstractList implements Internal.ProtobufList {
    private boolean a;

    AbstractProtobufList(boolean isMutable) {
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
