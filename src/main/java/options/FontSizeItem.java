package options;

import app.symbol2.SelectableItem;

/**
 * One choice of a font size (in sp).
 */
public class FontSizeItem extends SelectableItem {

    public final int value;

    public FontSizeItem(int value, boolean selected) {
        super(String.valueOf(value), selected);
        this.value = value;
    }
}
