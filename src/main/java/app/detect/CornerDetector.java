package app.detect;

import com.google.zxing.common.BitMatrix;
import kotlin.math.MathKt;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

/**
 * Grows a box outward from a centre until every side rests on a white line after touching black,
 * then finds one black point near each corner.
 */
public final class CornerDetector {



    public final BitMatrix matrix;

    public final int height;

    public final int width;

    public final int leftInit;

    public final int rightInit;

    public final int upInit;

    public final int downInit;



    /**
     * Searches a 10-pixel box at the image centre; for a 100x80 image that is x 45..55, y 35..45.
     */
    public CornerDetector(BitMatrix image) throws NotFoundException {

        this(image, 10, image.getWidth() / 2, image.getHeight() / 2);

    }



    /**

     * Creates a detector that searches for a white rectangle around the given center.

     *

     * @param image image to find a rectangle in

     * @param initSize initial size of search area around center

     * @param x x position of search center

     * @param y y position of search center

     * @throws DetectionFailure if image is too small to accommodate {@code initSize}

     */

    public CornerDetector(BitMatrix image, int initSize, int x, int y)

            throws NotFoundException {

        this.matrix = image;

        this.height = image.getHeight();

        this.width = image.getWidth();



        // Odd sizes round down: initSize 11 gives halfsize 5, so the box is 10 wide.
        int halfsize = initSize / 2;

        this.leftInit = x - halfsize;

        this.rightInit = x + halfsize;

        this.upInit = y - halfsize;

        this.downInit = y + halfsize;

        // The whole starting box must lie inside the image, otherwise detection fails at once.
        if (upInit < 0 || leftInit < 0 || downInit >= height || rightInit >= width) {

            throw NotFoundException.getNotFoundInstance();

        }

    }



    public final ResultPoint[] detect() throws NotFoundException {

        int left = leftInit;

        int right = rightInit;

        int up = upInit;

        int down = downInit;

        boolean sizeExceeded = false;

        boolean canExpand = true;

        boolean rightAtBlack = false;

        boolean downAtBlack = false;

        boolean leftAtBlack = false;

        boolean upAtBlack = false;



        // Repeats while any side moved because of black, since a widened box can expose black on
        // the other sides.
        while (canExpand) {



            canExpand = false;



            // right border

            boolean rightBorderNotWhite = true;

            // A side keeps moving while its line has black, or until it has met black once, so it
            // stops only on a white line beyond black.
            while ((rightBorderNotWhite || !rightAtBlack) && right < width) {

                rightBorderNotWhite = hasBlackAlong(up, down, right, false);



                if (rightBorderNotWhite) {
                    right++;
                    rightAtBlack = true;
                    canExpand = true;
                } else if (!rightAtBlack) {
                    right++;
                }
            }



            // Reaching the image edge means no white border encloses the shape, so the whole
            // search fails.
            if (right >= width) {
                sizeExceeded = true;
                break;
            }



            // bottom border

            boolean bottomBorderNotWhite = true;

            while ((bottomBorderNotWhite || !downAtBlack) && down < height) {

                // Scans between the left and right just found, which is why the sides run in this
                // order.
                bottomBorderNotWhite = hasBlackAlong(left, right, down, true);



                if (bottomBorderNotWhite) {
                    down++;
                    downAtBlack = true;
                    canExpand = true;
                } else if (!downAtBlack) {
                    down++;
                }
            }



            if (down >= height) {
                sizeExceeded = true;
                break;
            }



            // left border

            boolean leftBorderNotWhite = true;

            while ((leftBorderNotWhite || !leftAtBlack) && left >= 0) {

                leftBorderNotWhite = hasBlackAlong(up, down, left, false);



                if (leftBorderNotWhite) {
                    left--;
                    leftAtBlack = true;
                    canExpand = true;
                } else if (!leftAtBlack) {
                    left--;
                }
            }



            if (left < 0) {
                sizeExceeded = true;
                break;
            }



            // top border

            boolean topBorderNotWhite = true;

            while ((topBorderNotWhite || !upAtBlack) && up >= 0) {

                topBorderNotWhite = hasBlackAlong(left, right, up, true);



                if (topBorderNotWhite) {
                    up--;
                    upAtBlack = true;
                    canExpand = true;
                } else if (!upAtBlack) {
                    up--;
                }
            }



            if (up < 0) {
                sizeExceeded = true;
                break;
            }

        }



        if (sizeExceeded) {
            throw NotFoundException.getNotFoundInstance();
        }



        // 矩形大小


        int maxSize = right - left;



        ResultPoint z = null;


        // Each pass cuts the corner on a diagonal i pixels deep, from (left, down-i) to (left+i,
        // down). The first black hit is the bottom-left point. The depth is bounded by the box
        // width for all four corners.
        for (int i = 1; z == null && i < maxSize; i++) {
            z = findLinePoint(left, down - i, left + i, down);

        }



        if (z == null) {
            throw NotFoundException.getNotFoundInstance();
        }



        ResultPoint t = null;



        for (int i = 1; t == null && i < maxSize; i++) {

            t = findLinePoint(left, up + i, left + i, up);

        }



        if (t == null) {
            throw NotFoundException.getNotFoundInstance();
        }



        ResultPoint x = null;



        for (int i = 1; x == null && i < maxSize; i++) {

            x = findLinePoint(right, up + i, right - i, up);

        }



        if (x == null) {

            throw NotFoundException.getNotFoundInstance();

        }



        ResultPoint y = null;



        // 右下

        for (int i = 1; y == null && i < maxSize; i++) {

            y = findLinePoint(right, down - i, right - i, down);

        }



        if (y == null) {

            throw NotFoundException.getNotFoundInstance();

        }





        int SKEW_THRESHOLD = 1;





        // When the bottom-right point lies in the left half of the image, a different offset
        // pattern is used.
        if (y.getX() < width / 2f) {



            return new ResultPoint[]{

                    new ResultPoint(t.getX() - SKEW_THRESHOLD, t.getY() + SKEW_THRESHOLD),

                    new ResultPoint(z.getX() + SKEW_THRESHOLD, z.getY() + SKEW_THRESHOLD),

                    new ResultPoint(x.getX() - SKEW_THRESHOLD, x.getY() - SKEW_THRESHOLD),

                    new ResultPoint(y.getX() + SKEW_THRESHOLD, y.getY() - SKEW_THRESHOLD)};

        }

        // Each corner moves one pixel toward the box interior. The order is top-left, bottom-left,
        // top-right, bottom-right.
        return new ResultPoint[]{

                new ResultPoint(t.getX() + SKEW_THRESHOLD, t.getY() + SKEW_THRESHOLD),

                new ResultPoint(z.getX() + SKEW_THRESHOLD, z.getY() - SKEW_THRESHOLD),

                new ResultPoint(x.getX() - SKEW_THRESHOLD, x.getY() + SKEW_THRESHOLD),

                new ResultPoint(y.getX() - SKEW_THRESHOLD, y.getY() - SKEW_THRESHOLD)};

    }



    /**

     * Returns the first black point on the segment from (x, y) to (x1, y1).

     *

     * @param x x of the segment start

     * @param y y of the segment start

     * @param x1 x of the segment end

     * @param y1 y of the segment end

     * @return the black point found, or null if there is none

     */

    public final ResultPoint findLinePoint(float x, float y, float x1, float y1) {

        double diffX = x - x1;

        double diffY = y - y1;

        // For (0,10) to (10,0), sqrt(200)=14.14 rounds to 14 samples, about 0.71 pixel apart.
        int length = MathKt.roundToInt((float) Math.sqrt(diffY * diffY + diffX * diffX));

        float dx = length;

        float dy = length;

        // k and m are per-sample steps. The end point is never sampled, and zero length returns
        // null without reading k or m.
        float k = (x1 - x) / dx;

        float m = (y1 - y) / dy;

        for (int i = 0; i < length; i++) {

            float num = i;

            int a = MathKt.roundToInt(num * k + x);

            int b = MathKt.roundToInt(num * m + y);

            if (matrix.get(a, b)) {

                return new ResultPoint(a, b);

            }

        }

        return null;

    }



    /**

     * Determines whether a segment contains a black point

     *

     * @param a          min value of the scanned coordinate

     * @param b          max value of the scanned coordinate

     * @param fixed      value of fixed coordinate

     * @param horizontal set to true if scan must be horizontal, false if vertical

     * @return true if a black point has been found, else false.

     */

    public final boolean hasBlackAlong(int a, int b, int fixed, boolean horizontal) {

        // Both ends are inclusive. If a > b nothing is scanned and the result is false.
        if (horizontal) {

            for (int x = a; x <= b; x++) {

                if (matrix.get(x, fixed)) {

                    return true;

                }

            }

        } else {

            for (int y = a; y <= b; y++) {

                if (matrix.get(fixed, y)) {

                    return true;

                }

            }

        }

        return false;

    }



}
