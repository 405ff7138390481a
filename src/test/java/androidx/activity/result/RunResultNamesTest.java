/*
 * Checks the error names StaticHelpers gives three run-result codes. It also checks that
 * valuesOfThree and valuesOfFour return a new array on each call.
 */
package androidx.activity.result;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

public class RunResultNamesTest {

    @Test
    public void runResultCodesNameTheJavaRunErrors() {
        assertEquals("DEX_FILE_NOT_EXISTS", StaticHelpers.getErrorName(2));
        assertEquals("NO_SUCH_METHOD", StaticHelpers.getErrorName(4));
        assertEquals("ELF_CREATE_SUBPROCESS_ERROR", StaticHelpers.getErrorName(6));
    }

    @Test
    public void enumValueArraysAreFreshCopies() {
        int[] first = StaticHelpers.valuesOfThree();
        // Writing into this array must not change what the next call returns.
        first[0] = 99;
        assertArrayEquals(new int[]{1, 2, 3}, StaticHelpers.valuesOfThree());
        assertNotSame(StaticHelpers.valuesOfFour(), StaticHelpers.valuesOfFour());
    }
}
