package com.prinovik.vide.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.cppcoding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.settings.AppSettings;
import app.settings.entry.SymbolPanelSettingItem;
import app.settings.item.TitleItem;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void listsTheEditorAndRuntimeRows() {
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        RecyclerView list = activity.findViewById(R.id.settings_recyclerview);
        // editor title, symbol panel, rows, panel font, completion font, runtime title, C / C++,
        // Java, Python, common title, about
        assertEquals(11, list.getAdapter().getItemCount());
        assertTrue(activity.settingsAdapter.getItem(0) instanceof TitleItem);
        assertTrue(activity.symbolPanelData instanceof SymbolPanelSettingItem);
    }
}
