package app.collections;

import androidx.annotation.NonNull;

import app.containers.ContainerHelpersInternal;

/**
 * A sorted-array map keyed by primitive {@code int}.
 *
 * Keys and values are kept in parallel sorted arrays, so lookup is a binary
 * search and inserts shift the arrays (O(n) worst case).
 */
public final class SparseMap<E> implements Cloneable {

    /**
     * Marks a deleted slot. {@link #put} reuses a slot holding it and
     * {@link #getOrDefault} treats it as absent.
     */
    public static final Object DELETED = new Object();

    public int[] keys;
    public Object[] values;
    public int size;

    public SparseMap() {
        // Round 40 bytes up to the next (2^n - 12) and convert it to an element count
        int initialCapacity = 40;
        // Example: 2^6 - 12 = 52 is the first such value that is at least 40, so both arrays start
        // with 13 slots.
        for (int shift = 4; shift < 32; shift++) {
            int bytes = (1 << shift) - 12;
            if (40 <= bytes) {
                initialCapacity = bytes;
                break;
            }
        }
        initialCapacity /= 4;
        keys = new int[initialCapacity];
        values = new Object[initialCapacity];
        size = 0;
    }

    /**
     * Equivalent to {@code put(key, value)}, but cheaper when {@code key} is known
     * to be greater than every key already present: this appends directly instead
     * of running a binary search. Falls back to a full {@link #put} if the key isn't
     * actually larger than the current last key, so it is always safe to call.
     */
    @SuppressWarnings("unchecked")
    public final void append(int key, E value) {
        // An equal or smaller key falls through to put, which overwrites an equal key instead of
        // adding a second entry.
        if (size == 0 || key > keys[size - 1]) {
            int pos = size;
            if (pos >= keys.length) {
                // Round the needed bytes up to the next (2^n - 12) and convert back to a count
                int newCapacity = (pos + 1) * 4;
                for (int shift = 4; shift < 32; shift++) {
                    int bytes = (1 << shift) - 12;
                    if (newCapacity <= bytes) {
                        newCapacity = bytes;
                        break;
                    }
                }
                newCapacity /= 4;
                int[] newKeys = new int[newCapacity];
                Object[] newValues = new Object[newCapacity];
                // Here pos equals keys.length, so the whole old array is exactly the live part.
                System.arraycopy(keys, 0, newKeys, 0, keys.length);
                System.arraycopy(values, 0, newValues, 0, values.length);
                keys = newKeys;
                values = newValues;
            }
            keys[pos] = key;
            values[pos] = value;
            size = pos + 1;
        } else {
            put(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    public final void put(int key, E value) {
        // A non-negative result is the index of the key; a negative one encodes the insertion
        // point as its complement.
        int i = ContainerHelpersInternal.binarySearch(size, key, keys);
        if (i >= 0) {
            values[i] = value;
        } else {
            int iv = ~i; // insertion point (i.e. the first index with a key greater than the one we are looking for)
            if (iv < size && values[iv] == DELETED) { // Reuse a Deleted slot instead of inserting one index later
                // The slot's old key is greater than key and the key before it is smaller, so
                // overwriting it keeps the keys sorted.
                keys[iv] = key;
                values[iv] = value;
                return;
            }
            if (size >= keys.length) {
                // Round the needed bytes up to the next (2^n - 12) and convert back to a count
                int newCapacity = (size + 1) * 4;
                for (int shift = 4; shift < 32; shift++) {
                    int bytes = (1 << shift) - 12;
                    if (newCapacity <= bytes) {
                        newCapacity = bytes;
                        break;
                    }
                }
                newCapacity /= 4;
                int[] newKeys = new int[newCapacity];
                Object[] newValues = new Object[newCapacity];
                System.arraycopy(keys, 0, newKeys, 0, keys.length);
                System.arraycopy(values, 0, newValues, 0, values.length);
                keys = newKeys;
                values = newValues;
            }
            // Shifts the tail right by one to open slot iv; nothing moves when the key goes at the
            // end.
            if (size - iv != 0) {
                System.arraycopy(keys, iv, keys, iv + 1, size - iv);
                System.arraycopy(values, iv, values, iv + 1, size - iv);
            }
            keys[iv] = key;
            values[iv] = value;
            size++;
        }
    }

    @NonNull
    @Override
    public final String toString() {
        if (size <= 0) {
            return "{}";
        }

        // Presizes for about 28 characters per entry to avoid regrowing the builder.
        StringBuilder builder = new StringBuilder(size * 28);
        builder.append('{');
        for(int i = 0; i < size; i++) {
            if (i > 0) {
                builder.append(", ");
            }

            int key = keys[i];
            builder.append(key);
            builder.append('=');
            Object value = values[i];
            // A map that contains itself would recurse forever through toString.
            if (value != this) {
                builder.append(value);
            } else {
                builder.append("(this Map)");
            }
        }
        builder.append('}');
        return builder.toString();
    }

    @SuppressWarnings("CloneDoesntCallSuperClone")
    @NonNull
    @Override
    public final SparseMap<E> clone() {
        SparseMap<E> clone;
        try {
            // The arrays are copied so later puts on either map don't affect the other; the stored
            // values themselves are shared.
            clone = (SparseMap<E>) super.clone();
            clone.keys = keys.clone();
            clone.values = values.clone();
        } catch (CloneNotSupportedException cnse) {
            // Cannot happen because this class implements Cloneable.
            throw new AssertionError(cnse);
        }

        return clone;
    }

    public final Object getOrDefault(int key, Integer defaultValue) {
        int index = ContainerHelpersInternal.binarySearch(size, key, keys);

        // A key whose slot holds DELETED is reported as absent.
        if (index < 0 || values[index] == DELETED) {
            return defaultValue;
        } else {
            return values[index];
        }
    }
}
