package options;

import app.symbol2.SelectableItem;

/**
 * One choice of the night mode: -1 follows the system, 1 is off, 2 is on.
 */
public class NightModeItem extends SelectableItem {

    public final int value;

    public NightModeItem(String name, int value, boolean selected) {
        super(name, selected);
        this.value = value;
    }
}
