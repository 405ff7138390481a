/*
 * Checks ValueTriple equality and its toString form, and one value of the pairs a ScanCandidate
 * builds.
 */
package app.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import qr.detect.Point;
import qr.detect.ScanCandidate;

@RunWith(RobolectricTestRunner.class)
public class ValueTripleTest {

    @Test
    public void pairsCharactersWithTheirFinderCandidate() {
        ScanCandidate candidate = new ScanCandidate(2, 10, 20, 7, new int[]{1, 2});
        ValueTriple pair = new ValueTriple(new Point(3, 5), null, candidate);
        // The expected candidate differs in every argument but the first, so candidate equality
        // depends on that first value alone.
        assertEquals(new ValueTriple(new Point(3, 5), null, new ScanCandidate(2, 0, 0, 0, null)), pair);
        assertEquals("[ 3(5) , null : 2 ]", pair.toString());
        // The second pair's x equals the third constructor argument, 20.
        assertEquals(20f, candidate.pairs[1].getX(), 0f);
    }
}
