/*
 * Holds shared constants, the list interfaces, and the hash and null-check helpers used by the
 * other classes in this package. The static block builds the charsets and the empty byte array,
 * buffer and stream once, when the class loads. AbstractProtobufList and IntArrayList implement
 * the list interfaces declared here, and isValidUtf8 forwards to Utf8.
 */
package com.google.protobuf;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.RandomAccess;

public abstract class Internal {
    static final Charset US_ASCII;
    static final Charset UTF_8;
    static final Charset ISO_8859_1;
    public static final byte[] EMPTY_BYTE_ARRAY;
    public static final ByteBuffer EMPTY_BYTE_BUFFER;
    public static final CodedInputStream EMPTY_CODED_INPUT_STREAM;

    /**
     * A list that makeImmutable can freeze; mutableCopyWithCapacity returns a writable copy sized
     * to the given capacity.
     */
    public interface ProtobufList extends List, RandomAccess {
        void makeImmutable();

        boolean isModifiable();

        ProtobufList mutableCopyWithCapacity(int capacity);
    }

    public interface EnumLiteMap {
    }

    public interface EnumLite {
        int getNumber();
    }

    /**
     * Adds unboxed access. The narrowed return type of mutableCopyWithCapacity keeps the int
     * methods available on the copy.
     */
    public interface IntList extends ProtobufList {
        int getInt(int index);
        void addInt(int value);
        IntList mutableCopyWithCapacity(int capacity);
    }

    public interface EnumVerifier {
        boolean isInRange(int value);
    }

    static {
        // These must run in this order: the empty buffer and EMPTY_CODED_INPUT_STREAM both wrap
        // EMPTY_BYTE_ARRAY, so it must be set first.
        US_ASCII = Charset.forName("US-ASCII");
        UTF_8 = Charset.forName("UTF-8");
        ISO_8859_1 = Charset.forName("ISO-8859-1");
        EMPTY_BYTE_ARRAY = new byte[0];
        EMPTY_BYTE_BUFFER = ByteBuffer.wrap(EMPTY_BYTE_ARRAY);
        EMPTY_CODED_INPUT_STREAM = CodedInputStream.newInstance(EMPTY_BYTE_ARRAY);
    }

    /**
     * Returns its argument, so a caller can check and use the value in one expression.
     */
    static Object checkNotNull(Object obj) {
        if (obj != null) {
            return obj;
        }
        throw new NullPointerException();
    }

    static Object checkNotNull(Object obj, String message) {
        if (obj != null) {
            return obj;
        }
        throw new NullPointerException(message);
    }

    // Same values as Boolean.hashCode()
    public static int hashBoolean(boolean value) {
        return value ? 1231 : 1237;
    }

    public static int hashCode(byte[] bytes) {
        // Hashes the whole array; a null array throws NullPointerException when bytes.length is
        // read.
        return hashCode(bytes, 0, bytes.length);
    }

    /**
     * Seeded with the length. The result is never 0, because 0 is replaced by 1; an empty array
     * gives 1.
     */
    static int hashCode(byte[] bytes, int offset, int length) {
        // For example, the single byte {1} gives 1 * 31 + 1 = 32, where the starting 1 is the
        // length.
        int hash = partialHash(length, bytes, offset, length);
        if (hash == 0) {
            return 1;
        }
        return hash;
    }

    /**
     * For example, 1L << 32 hashes to 1, and -1L hashes to 0.
     */
    public static int hashLong(long value) {
        // Folds the high 32 bits into the low 32 bits, as Long.hashCode does.
        return (int) ((value >>> 32) ^ value);
    }

    public static boolean isValidUtf8(byte[] bytes) {
        return Utf8.isValidUtf8(bytes);
    }

    /**
     * Continues from the hash it is given, so a range can be hashed in pieces with the same result
     * as one pass. Bytes are signed, so 0xFF adds -1.
     */
    static int partialHash(int hash, byte[] bytes, int offset, int length) {
        int result = hash;
        for (int i = offset; i < offset + length; i++) {
            result = (result * 31) + bytes[i];
        }
        return result;
    }

    public static String toStringUtf8(byte[] bytes) {
        // Always decodes as UTF-8.
        return new String(bytes, UTF_8);
    }
}
