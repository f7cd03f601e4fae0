package com.google.protobuf;

/**
 * Immutable string of bytes.
 */
public final class CodedInputStream {
    private final byte[] a;

    private CodedInputStream(byte[] bytes) {
        this.a = bytes;
    }

    /**
     * Wraps the bytes without copying them; the caller must not change them afterwards.
     */
    static CodedInputStream i(byte[] bytes) {
        return new CodedInputStream(bytes);
    }
}
