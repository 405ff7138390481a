package settingitems;

import java.util.List;

import app.res.ResourceUtils;
import app.settings.item.DataListItem;

import com.prinovik.cppcoding.R;

/**
 * The completion board's font size; a tap opens its choices.
 */
public class FontSizeItem extends DataListItem<options.FontSizeItem> {

    public FontSizeItem(List<? extends options.FontSizeItem> choices) {
        super(ResourceUtils.getString(R.string.complete_board_font_size_title), choices);
    }
}
