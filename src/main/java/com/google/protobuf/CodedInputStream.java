/*
 * Holds a byte array for reading. The private constructor leaves newInstance as the only way to
 * build one, and Internal uses it for its shared empty stream.
 */
package com.google.protobuf;

/**
 * Input over a byte array, read in the protocol buffer wire format; only the factory that Internal
 * calls is here.
 */
public final class CodedInputStream {
    private final byte[] buffer;

    private CodedInputStream(byte[] buffer) {
        this.buffer = buffer;
    }

    /**
     * Reads from the bytes without copying them; the caller must not change them afterwards.
     */
    static CodedInputStream newInstance(byte[] buffer) {
        return new CodedInputStream(buffer);
    }
}
