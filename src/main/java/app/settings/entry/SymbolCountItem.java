package app.settings.entry;

import java.util.List;

/**
 * The settings page's symbol panel row-count row.
 */
public final class SymbolCountItem extends settingitems.SymbolPanelRowsItem {

    public SymbolCountItem(List<? extends options.RowsCountItem> choices) {
        super(choices);
    }
}
