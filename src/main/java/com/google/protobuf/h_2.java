package com.google.protobuf;

/**
 * Immutable string of bytes.
 */
public final class h_2 {
    private final byte[] a;

    private h_2(byte[] bytes) {
        this.a = bytes;
    }

    /**
     * Wraps the bytes without copying them; the caller must not change them afterwards.
     */
    static h_2 i(byte[] bytes) {
        return new h_2(bytes);
    }
}
