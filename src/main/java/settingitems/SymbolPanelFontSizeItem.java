package settingitems;

import java.util.List;

import app.res.ResourceUtils;
import app.settings.item.DataListItem;

import com.prinovik.cppcoding.R;

/**
 * The symbol panel's font size; a tap opens its choices.
 */
public class SymbolPanelFontSizeItem extends DataListItem<options.FontSizeItem> {

    public SymbolPanelFontSizeItem(List<? extends options.FontSizeItem> choices) {
        super(ResourceUtils.getString(R.string.symbol_panel_font_size_title), choices);
    }
}
