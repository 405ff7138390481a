package s;

/**
 * Helpers for enum constants held as ints: value k stands for the constant of ordinal k - 1, and 0
 * for no constant.
 */
public final class EnumInts {

    private EnumInts() {
    }

    /** The ordinal of the constant held as value. */
    public static int ordinalOf(int value) {
        if (value == 0) {
            throw new NullPointerException("no constant");
        }
        return value - 1;
    }

    /** The values of an enum of count constants: 1 to count. */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
