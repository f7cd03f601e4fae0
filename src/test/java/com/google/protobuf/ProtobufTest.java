/*
 * Checks IntArrayList and Internal against plain Java. Every edit is mirrored on an ArrayList and
 * must give equal contents, hashes and lookups. Immutable lists and bad indexes must throw, and
 * the hash and UTF-8 helpers must match the JDK.
 */
package com.google.protobuf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ProtobufTest {
    @Test
    public void intListEditsLikeAnArrayList() {
        // Starting at capacity 1 makes the five adds below grow the backing array several times.
        IntArrayList list = (IntArrayList) IntArrayList.emptyList().mutableCopyWithCapacity(1);
        List<Integer> expected = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            list.addInt(i * 10);
            expected.add(i * 10);
        }
        list.add(0, 7);
        expected.add(0, 7);
        list.add(3, 8);
        expected.add(3, 8);
        // Before this line the list is [7, 10, 20, 8, 30, 40, 50], so index 4 holds 30, which set
        // returns.
        assertEquals(Integer.valueOf(30), list.set(4, 31));
        expected.set(4, 31);
        assertEquals(Integer.valueOf(7), list.remove(0));
        expected.remove(0);
        // The removal leaves [10, 20, 8, 31, 40, 50], and clearing the view over indexes 1 and 2
        // gives [10, 31, 40, 50].
        list.subList(1, 3).clear();
        expected.subList(1, 3).clear();
        // Appending the list to itself must read all four values before growing, giving eight; the
        // ArrayList side appends a copy.
        list.addAll(list);
        expected.addAll(new ArrayList<>(expected));

        assertEquals(expected, list);
        assertEquals(list, expected);
        assertEquals(expected.hashCode(), list.hashCode());
        assertEquals(expected.indexOf(40), list.indexOf(40));
        assertTrue(list.contains(50));
        assertFalse(list.contains(99));
        assertFalse(list.contains("50"));
        assertEquals(list, list.mutableCopyWithCapacity(list.size() + 3));
    }

    @Test
    public void intListRefusesChangesWhenImmutableAndBadIndexes() {
        IntArrayList empty = IntArrayList.emptyList();
        assertFalse(empty.isModifiable());
        assertThrows(UnsupportedOperationException.class, () -> empty.addInt(1));
        assertThrows(UnsupportedOperationException.class, () -> empty.add(0, 1));

        IntArrayList list = (IntArrayList) empty.mutableCopyWithCapacity(0);
        list.addInt(1);
        assertThrows(IndexOutOfBoundsException.class, () -> list.get(1));
        assertThrows(IndexOutOfBoundsException.class, () -> list.add(2, 3));
        assertThrows(IndexOutOfBoundsException.class, () -> list.remove(-1));
        // A capacity of 0 is below the current size of 1, so the copy is refused.
        assertThrows(IllegalArgumentException.class, () -> list.mutableCopyWithCapacity(0));
        list.makeImmutable();
        assertThrows(UnsupportedOperationException.class, () -> list.set(0, 2));
    }

    @Test
    public void hashesAndUtf8() {
        assertEquals(Boolean.hashCode(true), Internal.hashBoolean(true));
        assertEquals(Boolean.hashCode(false), Internal.hashBoolean(false));
        assertEquals(Long.hashCode(-5_000_000_000L), Internal.hashLong(-5_000_000_000L));
        byte[] bytes = "héllo".getBytes(StandardCharsets.UTF_8);
        int hash = bytes.length;
        for (byte b : bytes) {
            hash = hash * 31 + b;
        }
        assertEquals(hash, Internal.hashCode(bytes));
        // The loop above would give 0 for an empty array, but 1 is required.
        assertEquals(1, Internal.hashCode(new byte[0]));

        assertEquals("héllo", Internal.toStringUtf8(bytes));
        assertTrue(Internal.isValidUtf8(bytes));
        assertFalse(Internal.isValidUtf8(new byte[] {(byte) 0xC3}));
        // 0xC3 alone is a cut-off two-byte sequence, and ED A0 80 encodes a UTF-16 surrogate,
        // which UTF-8 forbids.
        assertFalse(Internal.isValidUtf8(new byte[] {(byte) 0xED, (byte) 0xA0, (byte) 0x80}));
    }
}
