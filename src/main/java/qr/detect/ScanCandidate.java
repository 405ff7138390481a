/*
 * Records a scan hit as a key, its values, and two result points on the same row y, taken from x
 * and xTmp.
 */
package qr.detect;

import com.google.zxing.ResultPoint;

public final class ScanCandidate {
    public final int key;
    public final int[] values;
    public final ResultPoint[] pairs;
    public ScanCandidate(int key,int x,int xTmp,int y,int[] values){
        this.key=key;
        this.values=values;
        this.pairs=new ResultPoint[]{
                new ResultPoint(x,y),
                new ResultPoint(xTmp,y)
        };
    }
    @Override
    public final boolean equals(Object o) {
        // Equality and hash use only key, so candidates with the same key count as one in sets and
        // maps, whatever their values or points.
        if(o instanceof ScanCandidate){
            ScanCandidate scanCandidate = (ScanCandidate)o;
            return this.key ==scanCandidate.key;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return  key;
    }
}
