/*
 * Keeps ints in a plain int array with a separate count, so elements are boxed only where the List
 * interface demands Integer. The Object and Integer overloads of add, set and get cast or unbox
 * their argument and forward to addInt, setInt and getInt, which do the work. Every change first
 * calls the inherited ensureIsMutable, so writes to a frozen list, such as the shared empty one,
 * throw. mutableCopyWithCapacity is how a caller gets a writable copy.
 */
package com.google.protobuf;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

/**
 * Growable list of primitive ints. Only the first size slots of array are elements; slots past size
 * may hold leftover values.
 */
final class IntArrayList extends AbstractProtobufList
        implements Internal.IntList, RandomAccess, PrimitiveNonBoxingCollection {
    /**
     * One shared empty instance built with isMutable false; emptyList() returns this same object
     * every time.
     */
    private static final IntArrayList EMPTY_LIST = new IntArrayList(new int[0], 0, false);
    /**
     * Capacity is array.length. When the array is full it is replaced by a larger one rather than
     * grown in place.
     */
    private int[] array;
    /**
     * Count of live elements, never more than array.length.
     */
    private int size;

    /**
     * Uses data as given, without copying it; size must not exceed data.length.
     */
    private IntArrayList(int[] data, int size, boolean isMutable) {
        super(isMutable);
        this.array = data;
        this.size = size;
    }

    /**
     * Inserts at index, where index may equal the size (append). Growth is (size * 3) / 2 + 1, e.g.
     * 10 -> 16 and 0 -> 1.
     */
    private void addInt(int index, int value) {
        ensureIsMutable();
        if (index < 0 || index > this.size) {
            throw new IndexOutOfBoundsException(makeOutOfBoundsExceptionMessage(index));
        }
        int[] currentData = this.array;
        if (this.size < currentData.length) {
            // Room is left, so the tail shifts right by one in place.
            System.arraycopy(currentData, index, currentData, index + 1, this.size - index);
        } else {
            // Grow the backing array by roughly half its size
            int[] newData = new int[((this.size * 3) / 2) + 1];
            // On growth the prefix and the shifted tail are copied into the new array separately,
            // so no element moves twice.
            System.arraycopy(currentData, 0, newData, 0, index);
            System.arraycopy(this.array, index, newData, index + 1, this.size - index);
            this.array = newData;
        }
        // Both branches leave slot index free before this store. For example, inserting 7 at index
        // 1 into [4, 5] first gives [4, _, 5] and then [4, 7, 5].
        this.array[index] = value;
        this.size++;
        this.modCount++;
    }

    /**
     * Writes to the returned list throw, so a caller that needs to add must take
     * mutableCopyWithCapacity first.
     */
    public static IntArrayList emptyList() {
        return EMPTY_LIST;
    }

    /**
     * Valid element indexes are 0 to size - 1. Insertion checks its own range because it also
     * accepts size.
     */
    private void ensureIndexInRange(int index) {
        if (index < 0 || index >= this.size) {
            throw new IndexOutOfBoundsException(makeOutOfBoundsExceptionMessage(index));
        }
    }

    /**
     * For example, index 5 on a three-element list gives "Index:5, Size:3".
     */
    private String makeOutOfBoundsExceptionMessage(int index) {
        return "Index:" + index + ", Size:" + this.size;
    }

    /**
     * Unboxing throws NullPointerException for a null value.
     */
    public Integer set(int index, Integer value) {
        return Integer.valueOf(setInt(index, value.intValue()));
    }

    /**
     * Returns the old value. Replacing a value never resizes the array and leaves size unchanged.
     */
    public int setInt(int index, int value) {
        ensureIsMutable();
        ensureIndexInRange(index);
        int previous = this.array[index];
        this.array[index] = value;
        return previous;
    }

    @Override
    public void add(int index, Object obj) {
        // The cast throws ClassCastException for a non-Integer. A null passes the cast and then
        // throws NullPointerException when addInt unboxes it.
        add(index, (Integer) obj);
    }

    @Override
    public boolean addAll(Collection collection) {
        ensureIsMutable();
        // A null collection throws NullPointerException before anything changes.
        Internal.checkNotNull(collection);
        // Other collections go through the generic path. Only another IntArrayList gets the bulk
        // array copy.
        if (!(collection instanceof IntArrayList)) {
            return super.addAll(collection);
        }
        IntArrayList other = (IntArrayList) collection;
        int otherSize = other.size;
        if (otherSize == 0) {
            // Appending an empty IntArrayList reports that nothing changed and touches nothing.
            return false;
        }
        int oldSize = this.size;
        // Rejects sums above Integer.MAX_VALUE before the addition can wrap negative.
        if (Integer.MAX_VALUE - oldSize < otherSize) {
            throw new OutOfMemoryError();
        }
        // For example, 3 elements plus 2 gives 5; if the array has 4 slots, it is copied into
        // exactly 5.
        int newSize = oldSize + otherSize;
        int[] currentData = this.array;
        if (newSize > currentData.length) {
            // Grows to exactly the new size, with no extra slack.
            this.array = Arrays.copyOf(currentData, newSize);
        }
        // Size is updated only after the copy, so appending a list to itself copies its original
        // elements once.
        System.arraycopy(other.array, 0, this.array, this.size, other.size);
        this.size = newSize;
        this.modCount++;
        return true;
    }

    @Override
    public boolean contains(Object obj) {
        // Linear scan through indexOf, so a call can take up to size comparisons.
        return indexOf(obj) != -1;
    }

    public void add(int index, Integer value) {
        addInt(index, value);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Lists of other types are compared by the inherited element-wise equals.
        if (!(obj instanceof IntArrayList)) {
            return super.equals(obj);
        }
        IntArrayList other = (IntArrayList) obj;
        // Only the first size slots are compared, so leftover values past size never affect
        // equality.
        if (this.size != other.size) {
            return false;
        }
        int[] otherData = other.array;
        for (int i = 0; i < this.size; i++) {
            if (this.array[i] != otherData[i]) {
                return false;
            }
        }
        return true;
    }

    public boolean add(Integer value) {
        // Unboxing throws NullPointerException for null before anything changes; otherwise the
        // method always reports true.
        addInt(value.intValue());
        return true;
    }

    /**
     * Same formula as List.hashCode, because an Integer hashes to its own value. A list of this
     * type and any other list with equal elements get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = 1;
        for (int i = 0; i < this.size; i++) {
            // For example, [1, 2] gives (1 * 31 + 1) * 31 + 2 = 994. Overflow wraps silently, as
            // it does in List.hashCode.
            result = (result * 31) + this.array[i];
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
        // Returns the first match, so searching [5, 3, 5] for 5 gives 0.
        int count = size();
        for (int i = 0; i < count; i++) {
            if (this.array[i] == intValue) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Integer get(int index) {
        // Boxes the value through Integer.valueOf; getInt returns it without boxing.
        return Integer.valueOf(getInt(index));
    }

    @Override
    public int getInt(int index) {
        ensureIndexInRange(index);
        return this.array[index];
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        ensureIsMutable();
        if (toIndex < fromIndex) {
            throw new IndexOutOfBoundsException("toIndex < fromIndex");
        }
        int[] currentData = this.array;
        // Only the order of the two indexes is checked here.
        System.arraycopy(currentData, toIndex, currentData, fromIndex, this.size - toIndex);
        // For example, removing range [1, 3) from [10, 20, 30, 40] copies 40 to slot 1, and size
        // goes from 4 to 2, leaving [10, 40].
        this.size -= toIndex - fromIndex;
        this.modCount++;
    }

    @Override
    public Object set(int index, Object obj) {
        return set(index, (Integer) obj);
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public void addInt(int value) {
        ensureIsMutable();
        int currentSize = this.size;
        // Appending to a full array grows it by the same formula as insertion.
        if (currentSize == this.array.length) {
            // For example, a full array of 4 slots grows to 4 * 3 / 2 + 1 = 7.
            int[] newData = new int[((currentSize * 3) / 2) + 1];
            System.arraycopy(this.array, 0, newData, 0, currentSize);
            this.array = newData;
        }
        int[] currentData = this.array;
        int insertAt = this.size;
        this.size = insertAt + 1;
        currentData[insertAt] = value;
    }

    @Override
    public Integer remove(int index) {
        ensureIsMutable();
        ensureIndexInRange(index);
        int[] currentData = this.array;
        int removed = currentData[index];
        // Removing the last element needs no shift.
        if (index < this.size - 1) {
            // For example, removing index 1 from [10, 20, 30] moves 30 left, giving [10, 30]. A
            // stale 30 stays in slot 2, past size.
            System.arraycopy(currentData, index + 1, currentData, index, (this.size - index) - 1);
        }
        this.size--;
        this.modCount++;
        return Integer.valueOf(removed);
    }

    @Override
    public boolean add(Object obj) {
        return add((Integer) obj);
    }

    @Override
    public Internal.IntList mutableCopyWithCapacity(int capacity) {
        // The capacity must hold every current element. The copy is zero-padded past the size and
        // is always mutable.
        if (capacity < this.size) {
            throw new IllegalArgumentException();
        }
        // Arrays.copyOf makes a new array, so changes to the copy leave this list untouched even
        // when this list is frozen.
        return new IntArrayList(Arrays.copyOf(this.array, capacity), this.size, true);
    }
}
