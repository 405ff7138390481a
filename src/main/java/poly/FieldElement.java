package poly;

import java.util.Arrays;

import gf929.GaloisField929;

/**
 * A polynomial over GF(929), its coefficients highest degree first (the field's zero and one
 * constants). Leading zero coefficients are dropped, so zero is {0}.
 */
public final class FieldElement {

    public final GaloisField929 field;
    public final int[] coefficients;

    public FieldElement(GaloisField929 field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int first = 0;
        while (first < coefficients.length - 1 && coefficients[first] == 0) {
            first++;
        }
        this.coefficients = Arrays.copyOfRange(coefficients, first, coefficients.length);
    }
}
