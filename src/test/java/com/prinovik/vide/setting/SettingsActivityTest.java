/*
 * Robolectric tests of the settings screen, each of which stores agree_user_privacy as true before
 * building the activity. The first test counts the rows the settings list adapter exposes and
 * checks the kinds of its first entries. The second test clicks the night mode row through the
 * adapter's listener, lets the main looper show the choice dialog, and picks the third choice. It
 * then checks both the stored value and AppCompatDelegate's default night mode.
 */
package com.prinovik.vide.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.cppcoding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.config.WholeConfig;
import app.symbol2.SingleChoiceAdapter;
import settingitems.NightModeItem;

import app.settings.AppSettings;
import app.settings.entry.SymbolPanelSettingItem;
import app.settings.item.TitleItem;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void listsTheEditorAndRuntimeRows() {
        // The flag is written before setup() so the activity already sees it in onCreate.
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        RecyclerView list = activity.findViewById(R.id.settings_recyclerview);
        // editor title, symbol panel, rows, panel font, completion font, runtime title, C / C++,
        // Java, Python, common title, night mode, about
        assertEquals(12, list.getAdapter().getItemCount());
        // Position 0 must be a section title, and the activity keeps the symbol panel entry in its
        // own symbolPanelData field.
        assertTrue(activity.settingsAdapter.getItem(0) instanceof TitleItem);
        assertTrue(activity.symbolPanelData instanceof SymbolPanelSettingItem);
    }

    @Test
    public void theNightModeChoiceIsStoredAndApplied() {
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Counting from zero in the row list above: editor title 0, symbol panel 1, rows 2, panel
        // font 3, completion font 4, runtime title 5, C / C++ 6, Java 7, Python 8, common title 9,
        // so night mode is 10.
        int row = 10;
        assertTrue(activity.settingsAdapter.getItem(row) instanceof NightModeItem);

        // Calls the listener directly with a null view, so the click handler must not depend on
        // the clicked view.
        activity.settingsAdapter.itemClickListener.onItemClick(null, row, activity.settingsAdapter.getItem(row));
        // Runs whatever the click posted to the main looper, so the choice dialog exists before it
        // is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is itself the SingleChoiceAdapter, and its inner adapter holds the
        // choices.
        SingleChoiceAdapter<?> choices = (SingleChoiceAdapter<?>) ShadowDialog.getLatestDialog();
        // follow the system, off, on
        choices.adapter.itemClickListener.onItemClick(null, 2, choices.adapter.getData(2));

        // The stored value is the chosen index, 2; the default of -1 makes sure that a missing key
        // fails the test instead of matching.
        assertEquals(2, WholeConfig.kv.decodeInt("night_mode_value", -1));
        // Index 2, "on", must map to MODE_NIGHT_YES and be applied at once rather than only being
        // stored.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
