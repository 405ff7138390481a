package touch;

/**
 * The touch tracker a scrolling text view keeps: it records the velocity units (milliseconds)
 * it was made for.
 */
public final class TouchTracker {
    public final int units;

    public TouchTracker(int units) {
        this.units = units;
    }
}
