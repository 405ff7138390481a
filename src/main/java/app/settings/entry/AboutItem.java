package app.settings.entry;

import java.util.Collections;
import java.util.List;

import app.res.ResourceUtils;
import app.settings.item.DataListItem;

import com.prinovik.cppcoding.R;

/**
 * The settings page's about row.
 */
public final class AboutItem extends DataListItem<Object> {

    public AboutItem(List<?> entries) {
        super(ResourceUtils.getString(R.string.About), entries);
    }

    /** The entries under the about row; the row itself carries none. */
    public static final class Source {

        private Source() {
        }

        public static List<Object> load() {
            return Collections.emptyList();
        }
    }
}
