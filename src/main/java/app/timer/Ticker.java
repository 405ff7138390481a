package app.timer;

/**
 * A counter of events, started at the given count.
 */
public final class Ticker {
    public int count;

    public Ticker(int count) {
        this.count = count;
    }
}
