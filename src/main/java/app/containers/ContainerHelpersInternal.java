package app.containers;

/**
 * Binary search over the first size entries of a sorted key array.
 */
public final class ContainerHelpersInternal {

    private ContainerHelpersInternal() {
    }

    /**
     * The index of key, or, when it is absent, the bitwise complement of the index where it would
     * be inserted.
     */
    public static int binarySearch(int size, int key, int[] keys) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int midVal = keys[mid];
            if (midVal < key) {
                lo = mid + 1;
            } else if (midVal > key) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
}
