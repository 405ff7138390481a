/*
 * Stateless singleton whose one shared instance is exposed through INSTANCE.
 */
package app.runner.ui;

public final class PlaceholderHolder {

    public static final PlaceholderHolder INSTANCE = new PlaceholderHolder();
}
