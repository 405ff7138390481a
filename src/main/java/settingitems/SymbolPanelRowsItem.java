package settingitems;

import java.util.List;

import app.res.ResourceUtils;
import app.settings.item.DataListItem;

import com.prinovik.cppcoding.R;

/**
 * The symbol panel's row count; a tap opens its choices.
 */
public class SymbolPanelRowsItem extends DataListItem<options.RowsCountItem> {

    public SymbolPanelRowsItem(List<? extends options.RowsCountItem> choices) {
        super(ResourceUtils.getString(R.string.symbol_panel_rows_title), choices);
    }
}
