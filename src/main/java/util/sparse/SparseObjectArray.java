/*
 * Maps int keys to objects with two parallel arrays kept sorted by key and looked up by binary
 * search. Removal only marks a slot with the DELETED sentinel and sets garbage. gc compacts the
 * arrays later: put or append run it when the arrays are full, and every index-based accessor runs
 * it, so positions hold only between deletions. put reuses a deleted slot at the insertion point,
 * grows capacity through ContainerHelpers and shifts entries to keep keys ordered.
 */
package util.sparse;

public class SparseObjectArray<E> implements Cloneable {
    // Marker for removed slots; they are compacted lazily by gc().
    private static final Object DELETED = new Object();
    /**
     * True while slots in [0, size) may hold DELETED.
     */
    private boolean garbage = false;
    /**
     * Keys ascend strictly within [0, size); entries past size are spare capacity.
     */
    private int[] keys;
    /**
     * Counts live and deleted slots alike until gc runs.
     */
    private int size;
    private Object[] values;

    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public SparseObjectArray(int initialCapacity) {
        // Zero capacity shares the helper's empty arrays; the first insertion allocates real ones.
        if (initialCapacity == 0) {
            this.keys = ContainerHelpers.EMPTY_INTS;
            this.values = ContainerHelpers.EMPTY_OBJECTS;
            return;
        }
        int initialCapacity2 = ContainerHelpers.idealIntArraySize(initialCapacity);
        this.keys = new int[initialCapacity2];
        this.values = new Object[initialCapacity2];
    }

    public SparseObjectArray() {
        this(10);
    }

    public SparseObjectArray<E> copy() {
        try {
            // Shallow copy: both arrays are cloned, but the stored values are shared with the
            // original.
            SparseObjectArray<E> clone = (SparseObjectArray) super.clone();
            clone.keys = (int[]) this.keys.clone();
            clone.values = (Object[]) this.values.clone();
            return clone;
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }
    }

    public E get(int key) {
        return get(key, null);
    }

    public E get(int key, E valueIfKeyNotFound) {
        // A deleted slot keeps its key, so the search can land on it, and the DELETED check below
        // reports it as absent.
        int i = ContainerHelpers.binarySearch(this.keys, this.size, key);
        if (i < 0) {
            return valueIfKeyNotFound;
        }
        if (this.values[i] == DELETED) {
            return valueIfKeyNotFound;
        }
        return (E) this.values[i];
    }

    // Marks the slot holding the given key as deleted.
    public void delete(int key) {
        int i = ContainerHelpers.binarySearch(this.keys, this.size, key);
        if (i < 0) {
            return;
        }
        Object current = this.values[i];
        // Deleting an absent or already deleted key changes nothing.
        if (current != DELETED) {
            this.values[i] = DELETED;
            this.garbage = true;
        }
    }

    // Compacts the arrays by dropping slots marked as deleted.
    private void gc() {
        int n = this.size;
        int o = 0;
        int[] keys = this.keys;
        Object[] values = this.values;
        for (int i = 0; i < n; i++) {
            Object val = values[i];
            // Live entries slide down to index o in order, so keys stay sorted; for example, keys
            // {1,3,7} with 3 deleted end as {1,7} with size 2.
            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    // Clears the old position so the moved value is not referenced twice.
                    values[i] = null;
                }
                o++;
            }
        }
        this.garbage = false;
        this.size = o;
    }

    public void put(int key, E value) {
        int i = ContainerHelpers.binarySearch(this.keys, this.size, key);
        if (i >= 0) {
            // An existing key, including one whose slot is marked deleted, is overwritten in
            // place, which also revives it.
            this.values[i] = value;
            return;
        }
        // When the key is not found, ~i is the insertion point that keeps keys sorted. For
        // example, keys {2,5,9} with key 6 gives i = -3, so insertAt = 2.
        int insertAt = ~i;
        if (insertAt < this.size) {
            // A deleted slot at the insertion point is reused without shifting. Order still holds:
            // keys[insertAt-1] < key < keys[insertAt].
            if (this.values[insertAt] == DELETED) {
                this.keys[insertAt] = key;
                this.values[insertAt] = value;
                return;
            }
        }
        // Compacting a full array may free room and avoid growing; positions shift, so the
        // insertion point is searched again.
        if (this.garbage && this.size >= this.keys.length) {
            gc();
            insertAt = ~ContainerHelpers.binarySearch(this.keys, this.size, key);
        }
        if (this.size >= this.keys.length) {
            int n = ContainerHelpers.idealIntArraySize(this.size + 1);
            int[] nkeys = new int[n];
            Object[] nvalues = new Object[n];
            System.arraycopy(this.keys, 0, nkeys, 0, this.keys.length);
            System.arraycopy(this.values, 0, nvalues, 0, this.values.length);
            this.keys = nkeys;
            this.values = nvalues;
        }
        // Shift the tail right by one to open slot insertAt.
        if (this.size - insertAt != 0) {
            int nextIndex = insertAt + 1;
            System.arraycopy(this.keys, insertAt, this.keys, nextIndex, this.size - insertAt);
            System.arraycopy(this.values, insertAt, this.values, nextIndex, this.size - insertAt);
        }
        this.keys[insertAt] = key;
        this.values[insertAt] = value;
        this.size++;
    }

    public int size() {
        if (this.garbage) {
            gc();
        }
        return this.size;
    }

    /**
     * The index is a position after compaction, valid from 0 to size() - 1, and deletions renumber
     * positions.
     */
    public int keyAt(int index) {
        if (this.garbage) {
            gc();
        }
        return this.keys[index];
    }

    public E valueAt(int index) {
        if (this.garbage) {
            gc();
        }
        return (E) this.values[index];
    }

    public int indexOfValue(E value) {
        if (this.garbage) {
            gc();
        }
        for (int i = 0; i < this.size; i++) {
            // Matches by reference identity, not equals(), and returns the first position after
            // compaction or -1.
            if (this.values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    public void clear() {
        int n = this.size;
        Object[] values = this.values;
        for (int i = 0; i < n; i++) {
            values[i] = null;
        }
        this.size = 0;
        this.garbage = false;
    }

    // Fast path for keys larger than all present ones; otherwise falls back to put().
    public void append(int key, E value) {
        // The last key may belong to a deleted slot; appending after it still keeps keys
        // ascending.
        if (this.size == 0 || key > this.keys[this.size - 1]) {
            if (this.garbage && this.size >= this.keys.length) {
                gc();
            }
            int pos = this.size;
            if (pos >= this.keys.length) {
                int n = ContainerHelpers.idealIntArraySize(pos + 1);
                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];
                System.arraycopy(this.keys, 0, nkeys, 0, this.keys.length);
                System.arraycopy(this.values, 0, nvalues, 0, this.values.length);
                this.keys = nkeys;
                this.values = nvalues;
            }
            this.keys[pos] = key;
            this.values[pos] = value;
            this.size = pos + 1;
            return;
        }
        // Smaller or equal keys need the ordered insertion that put performs.
        put(key, value);
    }

    public String toString() {
        // size() compacts first, so the loop below walks only live entries using this.size.
        if (size() <= 0) {
            return "{}";
        }
        StringBuilder buffer = new StringBuilder(this.size * 28);
        buffer.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            buffer.append(keyAt(i));
            buffer.append('=');
            Object value = valueAt(i);
            // A map containing itself prints a marker instead of recursing forever.
            if (value == this) {
                buffer.append("(this Map)");
            } else {
                buffer.append(value);
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
