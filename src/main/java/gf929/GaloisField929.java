package gf929;

import poly.FieldElement;

/**
 * A finite field based on prime 929 and generator 3.
 * Every non-zero element can be represented as a power of generator.
 */
public final class GaloisField929 {

    public static final GaloisField929 INSTANCE = new GaloisField929();

    public final int[] expTable = new int[929];
    public final int[] logTable = new int[929];

    /**
     * The constant zero.
     */
    public final FieldElement zero;

    /**
     * The constant one.
     */
    public final FieldElement one;

    public GaloisField929() {

        int t = 1;
        // t stays below 929, so t * 3 is at most 2784 and never overflows. Since 929 is prime,
        // expTable[928] wraps back to 1.
        for (int i = 0; i < 929; i++) {
            expTable[i] = t;
            t = (t * 3) % 929;
        }

        // Stops at 928 so the wrapped entry does not overwrite logTable[1] with 928. logTable[0]
        // stays 0, which is why callers must treat zero separately.
        for (int i = 0; i < 928; i++) {
            logTable[expTable[i]] = i;
        }

        zero = new FieldElement(this, new int[]{0});
        one = new FieldElement(this, new int[]{1});
    }

    /**
     * Inverse is x^-1 = g^(929 - 1 - ind(x)).
     *
     * @param x element
     *
     * @return the element {@code x^-1}
     */
    public final int inverse(int x) {

        if (x == 0) {
            throw new ArithmeticException();
        }

        // The index runs from 1 to 928. For x = 1 the log is 0, and expTable[928] gives 1.
        return expTable[929 - logTable[x] - 1];
    }

    /**
     * <pre>
     * {@code
     * i <- ind(x)
     * j <- ind(y)
     * k <- (i + j) % 928
     * x * y <- g ^ k
     * }
     * </pre>
     *
     * @param x element
     * @param y element
     *
     * @return the element {@code x * y}
     */
    public final int multiply(int x, int y) {

        if (x == 0 || y == 0) {
            return 0;
        }

        // The log sum is at most 1854 before the mod. For example, 3 * 3 has logs 1 + 1, which
        // gives expTable[2] = 9.
        return expTable[(logTable[x] + logTable[y]) % 928];
    }

}
