/*
 * A row-count choice whose label is the count put into a string-resource format, while value keeps
 * the number itself.
 */
package options;

import app.res.ResourceUtils;
import app.symbol2.SelectableItem;

import com.prinovik.cppcoding.R;

/**
 * One choice of the symbol panel's row count.
 */
public class RowsCountItem extends SelectableItem {

    public final int value;

    public RowsCountItem(int value, boolean selected) {
        super(String.format(ResourceUtils.getString(R.string.rows_count_format), value), selected);
        this.value = value;
    }
}
