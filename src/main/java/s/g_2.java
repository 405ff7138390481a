package s;

/**
 * Helpers for enum constants held as ints: value k stands for the constant of ordinal k - 1, and 0
 * for no constant.
 */
public final class g_2 {

    private g_2() {
    }

    /** The ordinal of the constant held as value. */
    public static int b(int value) {
        if (value == 0) {
            throw new NullPointerException("no constant");
        }
        return value - 1;
    }

    /** The values of an enum of count constants: 1 to count. */
    public static int[] c(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
