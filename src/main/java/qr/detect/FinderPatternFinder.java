/*
 * Keeps reusable count and weight arrays, and static helpers that nudge counts by weight and test
 * whether four counts form an accepted ratio.
 */
package qr.detect;

import com.google.zxing.oned.OneDReader;

public abstract class FinderPatternFinder extends OneDReader {
    public final int[] stateCounts = new int[4];
    public final int[] historyCounts = new int[8];
    public final float[] leftWeights = new float[4];
    public final float[] rightWeights = new float[4];

    /**
     * Each of these arrays is half the length of historyCounts, which gives four entries.
     */
    public final int[] leftCounts = new int[historyCounts.length / 2];
    public final int[] rightCounts = new int[historyCounts.length / 2];

    /**
     * Ties keep the earliest index, and compare must be at least as long as counts. With compare
     * {0.5, 0.2, 0.2, 0.9}, counts[1] is decremented.
     */
    public static void decrementMin(int[] counts, float[] compare) {
        float minValue = compare[0];
        int min_index = 0;
        // 比较值1和剩余值的计数
        for (int i = 1; i < counts.length; i++) {
            if (compare[i] < minValue) {
                minValue = compare[i];
                min_index = i;
            }
        }
        // 并减少最小数量
        counts[min_index] = counts[min_index] - 1;
    }

    /**
     * Mirror of decrementMin: the first largest weight wins a tie, and the count at that index
     * goes up by one.
     */
    public static void incrementMax(int[] counts, float[] compare) {
        float maxValue = compare[0];
        int max_index = 0;
        // 比较值1和剩余值的计数
        for (int i = 1; i < counts.length; i++) {
            if (compare[i] > maxValue) {
                maxValue = compare[i];
                max_index = i;
            }
        }
        // 并增加最大数量
        counts[max_index] = counts[max_index] + 1;
    }

    public static boolean isValidRatio(int[] counts) {
        // left is the sum of the first two counts and right is the total of all four. Counts
        // {4,4,1,1} give 8/10 = 0.8, which is inside the range, and max 4 is below 10 times min 1,
        // so the result is true. Counts {3,3,1,1} give 0.75 and fail. All-zero counts yield NaN,
        // which fails both bounds.
        int left = counts[0] + counts[1];
        int right = counts[2] + left + counts[3];
        // 计算跨越比率
        float ratio = (float)left / right;if (ratio >= 0.7916667F && ratio <= 0.89285713F) {
            // 计算最大和最小宽度之间的比率
            int max = Integer.MIN_VALUE;
            int min = Integer.MAX_VALUE;
            for (int i : counts) {
                if (i > max) {
                    max = i;
                }
                if (i < min) {
                    min = i;
                }
            }
            if (max < 10 * min) {
                return true;
            }
        }
        return false;
    }
}
