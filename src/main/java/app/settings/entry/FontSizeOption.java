package app.settings.entry;

/**
 * A font-size choice of the settings page.
 */
public final class FontSizeOption extends options.FontSizeItem {

    public FontSizeOption(int size, boolean selected) {
        super(size, selected);
    }
}
