package com.google.protobuf;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.RandomAccess;

public abstract class Internal {
    static final Charset a;
    static final Charset b;
    static final Charset c;
    public static final byte[] d;
    public static final ByteBuffer e;
    public static final CodedInputStream f;

    public interface ProtobufList extends List, RandomAccess {
        void l();

        boolean t();

        ProtobufList i(int capacity);
    }

    public interface EnumLiteMap {
    }

    public interface EnumLite {
        int f();
    }

    public interface IntList extends ProtobufList {
        int q(int index);
        void x(int value);
        IntList i(int capacity);
    }

    public interface EnumVerifier {
        boolean a(int value);
    }

    static {
        // These must run in this order: the empty buffer and f both wrap the array in d, so d must
        // be set first.
        a = Charset.forName("US-ASCII");
        b = Charset.forName("UTF-8");
        c = Charset.forName("ISO-8859-1");
        d = new byte[0];
        byte[] emptyBytes = d;
        e = ByteBuffer.wrap(emptyBytes);
        f = CodedInputStream.i(emptyBytes);
    }

    static Object a(Object obj) {
        if (obj != null) {
            return obj;
        }
        throw new NullPointerException();
    }

    static Object b(Object obj, String message) {
        if (obj != null) {
            return obj;
        }
        throw new NullPointerException(message);
    }

    // Same values as Boolean.hashCode()
    public static int c(boolean value) {
        return value ? 1231 : 1237;
    }

    public static int d(byte[] bytes) {
        return e(bytes, 0, bytes.length);
    }

    /**
     * Seeded with the length. The result is never 0, because 0 is replaced by 1; an empty array
     * gives 1.
     */
    static int e(byte[] bytes, int offset, int length) {
        int hash = h(length, bytes, offset, length);
        if (hash == 0) {
            return 1;
        }
        return hash;
    }

    public static int f(long value) {
        // Folds the high 32 bits into the low 32 bits, as Long.hashCode does.
        return (int) ((value >>> 32) ^ value);
    }

    public static boolean g(byte[] bytes) {
        return Utf8.m(bytes);
    }

    static int h(int hash, byte[] bytes, int offset, int length) {
        int result = hash;
        for (int i = offset; i < offset + length; i++) {
            result = (result * 31) + bytes[i];
        }
        return result;
    }

    public static String i(byte[] bytes) {
        // Always decodes as UTF-8.
        return new String(bytes, b);
    }
}
