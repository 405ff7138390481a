/*
 * Compares CornerDetector with ZXing's WhiteRectangleDetector on a 40 × 40 bit matrix. A black
 * rectangle inside white must give the same corners as ZXing's detector, and an image that is
 * black out to its edges must throw NotFoundException.
 */
package app.detect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.detector.WhiteRectangleDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CornerDetectorTest {

    @Test
    public void findsTheCornersOfABlackSquareInWhite() throws Exception {
        BitMatrix image = new BitMatrix(40, 40);
        // The black region spans columns 10 to 29 and rows 12 to 27.
        image.setRegion(10, 12, 20, 16);
        ResultPoint[] corners = new CornerDetector(image).detect();
        // The first corner, at (11, 13), sits one pixel inside the region's top-left pixel at (10,
        // 12) on each axis.
        assertEquals(new ResultPoint(11, 13), corners[0]);
        // the same corners as ZXing's own detector
        assertArrayEquals(new WhiteRectangleDetector(image).detect(), corners);
    }

    @Test(expected = NotFoundException.class)
    public void failsWhenBlackReachesTheEdge() throws Exception {
        BitMatrix image = new BitMatrix(40, 40);
        // Every pixel is black, so no white border surrounds the black area.
        image.setRegion(0, 0, 40, 40);
        new CornerDetector(image).detect();
    }
}
