/*
 * Unit test of FinderPatternFinder's static helpers: isValidRatio over four counts, and
 * decrementMin and incrementMax, which change an int count array in place according to a float
 * array.
 */
package qr.detect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinderPatternFinderTest {

    @Test
    public void checksTheFinderRatioAndAdjustsCounts() {
        assertTrue(FinderPatternFinder.isValidRatio(new int[]{4, 4, 1, 1}));
        assertFalse(FinderPatternFinder.isValidRatio(new int[]{1, 1, 1, 1}));
        // ratio 16/19 is in range, but the widest is not under ten times the narrowest
        assertFalse(FinderPatternFinder.isValidRatio(new int[]{15, 1, 2, 1}));

        int[] counts = {5, 5, 5};
        FinderPatternFinder.decrementMin(counts, new float[]{0.3f, 0.1f, 0.1f});
        FinderPatternFinder.incrementMax(counts, new float[]{0.3f, 0.5f, 0.5f});
        // Neither call changed a count here, while 0.9 in the first slot below makes incrementMax
        // raise counts[0] from 5 to 6.
        assertArrayEquals(new int[]{5, 5, 5}, counts);
        FinderPatternFinder.incrementMax(counts, new float[]{0.9f, 0.5f, 0.5f});
        assertArrayEquals(new int[]{6, 5, 5}, counts);
    }
}
