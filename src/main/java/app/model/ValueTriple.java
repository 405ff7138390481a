/*
 * Immutable triple of two Points and a ScanCandidate. It is compared and hashed by all three
 * fields, and any field may be null.
 */
package app.model;

import qr.detect.Point;
import qr.detect.ScanCandidate;

import java.util.Objects;

public final class ValueTriple {
    public final Point first;
    public final Point second;
    public final ScanCandidate third;

    public ValueTriple(Point first, Point second, ScanCandidate third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object that) {
        if (that instanceof ValueTriple) {
            ValueTriple thatValue = (ValueTriple) that;
            return Objects.equals(this.first, thatValue.first)
                    && Objects.equals(this.second, thatValue.second)
                    && Objects.equals(this.third, thatValue.third);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // XOR of the three hashes, so equal triples hash equally. Swapping first and second also
        // gives the same hash, because XOR ignores order.
        return Objects.hashCode(this.first)
                ^ Objects.hashCode(this.second)
                ^ Objects.hashCode(this.third);
    }

    @Override
    public String toString() {
        // The candidate is printed by its key rather than its own toString, for example "[ p1 , p2
        // : k ]", or "null" when third is null.
        return "[ "
                + this.first
                + " , "
                + this.second
                + " : "
                + (this.third == null ? "null" : this.third.key)
                + " ]";
    }
}
