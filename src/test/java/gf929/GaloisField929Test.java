/*
 * Robolectric tests of arithmetic in the prime field with 929 elements. Products are reduced mod
 * 929, every nonzero element times its inverse gives 1, the field's one has the coefficient array
 * {1}, and inverting zero throws ArithmeticException.
 */
package gf929;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GaloisField929Test {

    @Test
    public void multipliesAndInvertsModulo929() {
        GaloisField929 field = GaloisField929.INSTANCE;
        assertEquals(9, field.multiply(3, 3));
        // 500 * 400 = 200000, and 200000 - 929 * 215 = 265, so the product must be 265.
        assertEquals((500 * 400) % 929, field.multiply(500, 400));
        assertEquals(0, field.multiply(0, 7));
        // Covers all 928 nonzero elements.
        for (int x = 1; x < 929; x++) {
            assertEquals(1, field.multiply(x, field.inverse(x)));
        }
        assertArrayEquals(new int[]{1}, field.one.coefficients);
    }

    @Test(expected = ArithmeticException.class)
    public void zeroHasNoInverse() {
        GaloisField929.INSTANCE.inverse(0);
    }
}
