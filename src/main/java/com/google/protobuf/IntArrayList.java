package com.google.protobuf;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

/**
 * Growable list of primitive ints. Only the first c slots of b are elements; slots past c may hold
 * leftover values.
 */
final class IntArrayList extends AbstractProtobufList implements Internal.IntList, RandomAccess, PrimitiveNonBoxingCollection {
    /**
     * One shared empty instance built with isMutable false; h() returns this same object every
     * time.
     */
    private static final IntArrayList d = new IntArrayList(new int[0], 0, false);
    private int[] b;
    private int c;

    private IntArrayList(int[] data, int size, boolean isMutable) {
        super(isMutable);
        this.b = data;
        this.c = size;
    }

    /**
     * Inserts at index, where index may equal the size (append). Growth is (c * 3) / 2 + 1, e.g.
     * 10 -> 16 and 0 -> 1.
     */
    private void g(int index, int value) {
        c();
        if (index < 0 || index > this.c) {
            throw new IndexOutOfBoundsException(u(index));
        }
        int[] currentData = this.b;
        if (this.c < currentData.length) {
            // Room is left, so the tail shifts right by one in place.
            System.arraycopy(currentData, index, currentData, index + 1, this.c - index);
        } else {
            // Grow the backing array by roughly half its size
            int[] newData = new int[((this.c * 3) / 2) + 1];
            // On growth the prefix and the shifted tail are copied into the new array separately,
            // so no element moves twice.
            System.arraycopy(currentData, 0, newData, 0, index);
            System.arraycopy(this.b, index, newData, index + 1, this.c - index);
            this.b = newData;
        }
        this.b[index] = value;
        this.c++;
        this.modCount++;
    }

    public static IntArrayList h() {
        return d;
    }

    /**
     * Valid element indexes are 0 to c - 1. Insertion checks its own range because it also accepts
     * c.
     */
    private void k(int index) {
        if (index < 0 || index >= this.c) {
            throw new IndexOutOfBoundsException(u(index));
        }
    }

    private String u(int index) {
        return "Index:" + index + ", Size:" + this.c;
    }

    /**
     * Unboxing throws NullPointerException for a null value.
     */
    public Integer B(int index, Integer value) {
        return Integer.valueOf(E(index, value.intValue()));
    }

    public int E(int index, int value) {
        c();
        k(index);
        int previous = this.b[index];
        this.b[index] = value;
        return previous;
    }

    @Override
    public void add(int index, Object obj) {
        e(index, (Integer) obj);
    }

    @Override
    public boolean addAll(Collection collection) {
        c();
        Internal.a(collection);
        // Other collections go through the generic path. Only another IntArrayList gets the bulk array
        // copy.
        if (!(collection instanceof IntArrayList)) {
            return super.addAll(collection);
        }
        IntArrayList other = (IntArrayList) collection;
        int otherSize = other.c;
        if (otherSize == 0) {
            return false;
        }
        int oldSize = this.c;
        // Rejects sums above Integer.MAX_VALUE before the addition can wrap negative.
        if (Integer.MAX_VALUE - oldSize < otherSize) {
            throw new OutOfMemoryError();
        }
        int newSize = oldSize + otherSize;
        int[] currentData = this.b;
        if (newSize > currentData.length) {
            // Grows to exactly the new size, with no extra slack.
            this.b = Arrays.copyOf(currentData, newSize);
        }
        // Size is updated only after the copy, so appending a list to itself copies its original
        // elements once.
        System.arraycopy(other.b, 0, this.b, this.c, other.c);
        this.c = newSize;
        this.modCount++;
        return true;
    }

    @Override
    public boolean contains(Object obj) {
        return indexOf(obj) != -1;
    }

    public void e(int index, Integer value) {
        g(index, value);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Non-IntArrayList lists are compared by the inherited element-wise equals.
        if (!(obj instanceof IntArrayList)) {
            return super.equals(obj);
        }
        IntArrayList other = (IntArrayList) obj;
        if (this.c != other.c) {
            return false;
        }
        int[] otherData = other.b;
        for (int i = 0; i < this.c; i++) {
            if (this.b[i] != otherData[i]) {
                return false;
            }
        }
        return true;
    }

    public boolean f(Integer value) {
        x(value.intValue());
        return true;
    }

    /**
     * Same formula as List.hashCode, because an Integer hashes to its own value. A list of this
     * type and any other list with equal elements get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = 1;
        for (int i = 0; i < this.c; i++) {
            result = (result * 31) + this.b[i];
        }
        return result;
    }

    @Override
    public int indexOf(Object obj) {
        // Null and non-Integer arguments are never found, so contains returns false for them.
        if (!(obj instanceof Integer)) {
            return -1;
        }
        int intValue = ((Integer) obj).intValue();
        int count = size();
        for (int i = 0; i < count; i++) {
            if (this.b[i] == intValue) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Integer get(int index) {
        return Integer.valueOf(q(index));
    }

    @Override
    public int q(int index) {
        k(index);
        return this.b[index];
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        c();
        if (toIndex < fromIndex) {
            throw new IndexOutOfBoundsException("toIndex < fromIndex");
        }
        int[] currentData = this.b;
        // Only the order of the two indexes is checked here.
        System.arraycopy(currentData, toIndex, currentData, fromIndex, this.c - toIndex);
        this.c -= toIndex - fromIndex;
        this.modCount++;
    }

    @Override
    public Object set(int index, Object obj) {
        return B(index, (Integer) obj);
    }

    @Override
    public int size() {
        return this.c;
    }

    @Override
    public void x(int value) {
        c();
        int currentSize = this.c;
        // Appending to a full array grows it by the same formula as insertion.
        if (currentSize == this.b.length) {
            int[] newData = new int[((currentSize * 3) / 2) + 1];
            System.arraycopy(this.b, 0, newData, 0, currentSize);
            this.b = newData;
        }
        int[] currentData = this.b;
        int insertAt = this.c;
        this.c = insertAt + 1;
        currentData[insertAt] = value;
    }

    @Override
    public Integer remove(int index) {
        c();
        k(index);
        int[] currentData = this.b;
        int removed = currentData[index];
        // Removing the last element needs no shift.
        if (index < this.c - 1) {
            System.arraycopy(currentData, index + 1, currentData, index, (this.c - index) - 1);
        }
        this.c--;
        this.modCount++;
        return Integer.valueOf(removed);
    }

    @Override
    public boolean add(Object obj) {
        return f((Integer) obj);
    }

    @Override
    public Internal.IntList i(int capacity) {
        // The capacity must hold every current element. The copy is zero-padded past the size and
        // is always mutable.
        if (capacity < this.c) {
            throw new IllegalArgumentException();
        }
        return new IntArrayList(Arrays.copyOf(this.b, capacity), this.c, true);
    }
}
