package app.holder;

/** A mutable int. */
public final class IntHolder {
    public int value;
}
