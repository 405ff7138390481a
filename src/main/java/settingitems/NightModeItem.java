package settingitems;

import java.util.List;

import app.res.ResourceUtils;
import app.settings.item.DataListItem;

import com.prinovik.cppcoding.R;

/**
 * The night mode; a tap opens its choices.
 */
public class NightModeItem extends DataListItem<options.NightModeItem> {

    public NightModeItem(List<? extends options.NightModeItem> choices) {
        super(ResourceUtils.getString(R.string.night_mode_title), choices);
    }
}
