/*
 * Adds a one-way mutability flag to AbstractList. The flag starts as given, makeImmutable clears
 * it for good, and subclasses call ensureIsMutable before each change so that a frozen list throws
 * UnsupportedOperationException.
 */
package com.google.protobuf;

import java.util.AbstractList;

/**
 * Base of the primitive lists: a list that can be made immutable.
 */
abstract class AbstractProtobufList extends AbstractList implements Internal.ProtobufList {
    private boolean isMutable;

    AbstractProtobufList(boolean isMutable) {
        this.isMutable = isMutable;
    }

    /**
     * Called before every change.
     */
    final void ensureIsMutable() {
        if (!this.isMutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void makeImmutable() {
        this.isMutable = false;
    }

    @Override
    public boolean isModifiable() {
        return this.isMutable;
    }
}
