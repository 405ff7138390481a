/*
 * Placeholder settings row that matches its parent's width. bind and bindAt accept a SettingItem
 * but set nothing, so the row shows no item data.
 */
package app.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adapter.ItemViewBinder;

import app.settings.item.SettingItem;

public final class EmptyItemView extends View implements ItemViewBinder<SettingItem> {

    public EmptyItemView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
    }

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public void bind(SettingItem item) {
    }

    @Override
    public void bindAt(int position, Object data) {
        // The cast still throws ClassCastException for data of any other type.
        SettingItem item = (SettingItem) data;
    }

}
