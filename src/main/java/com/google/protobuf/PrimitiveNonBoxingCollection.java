package com.google.protobuf;

/**
 * Marks the lists that hold primitives without boxing them.
 */
interface PrimitiveNonBoxingCollection {
}
