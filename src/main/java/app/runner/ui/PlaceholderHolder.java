package app.runner.ui;

public final class PlaceholderHolder extends pa.a_2 {

    /**
     * Single shared instance; this class adds no fields or behaviour.
     */
    public static final PlaceholderHolder INSTANCE = new PlaceholderHolder();
}
