/*
 * Checks UTF-8 by running a new JDK decoder over the bytes and catching its error. A decoder from
 * newDecoder reports malformed input by default, and the decoded text is discarded.
 */
package com.google.protobuf;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

/**
 * UTF-8 checks.
 */
final class Utf8 {
    private Utf8() {
    }

    /**
     * Whether the bytes are well-formed UTF-8; the JDK's decoder reports malformed input.
     */
    static boolean isValidUtf8(byte[] bytes) {
        try {
            StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes));
            return true;
        } catch (CharacterCodingException e) {
            return false;
        }
    }
}
