/*
 * Immutable pair of row and column with value equality.
 */
package qr.detect;

public class Point {
    public final int row;
    public final int column;
    public Point(int row,int column){
        this.row=row;
        this.column=column;
    }

    @Override
    public final boolean equals(Object o) {
        if(o instanceof Point){
            Point other = (Point)o;
            return this.row==other.row && this.column==other.column;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // XOR lets (2,3) and (3,2) share hash 1; equals still tells them apart.
        return row ^ column;
    }

    @Override
    public final String toString() {
        // Prints the row followed by the column in parentheses, for example 2(3).
        return row+"("+column+ ')';
    }
}
