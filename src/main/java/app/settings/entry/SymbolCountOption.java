package app.settings.entry;

/**
 * A row-count choice of the settings page.
 */
public final class SymbolCountOption extends options.RowsCountItem {

    public SymbolCountOption(int rows, boolean selected) {
        super(rows, selected);
    }
}
