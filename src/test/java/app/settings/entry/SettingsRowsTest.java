/*
 * Builds the symbol panel row count, symbol panel font size and completion font size settings rows
 * from option lists. It checks that each row is an instance of the matching settingitems type,
 * that the row-count item is type 5, and that the item carries its options.
 */
package app.settings.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.ResourceUtils;

import app.settings.item.SettingItem;

@RunWith(RobolectricTestRunner.class)
public class SettingsRowsTest {

    @Test
    public void theSettingsPageRowsAreTheRowTypesItsClickHandlerOpensChoicesFor() {
        // Gives ResourceUtils the Robolectric application before any option or item is built.
        ResourceUtils.application = RuntimeEnvironment.getApplication();
        // These are options with values 1 and 2. The second one is read back below as "2 行" with
        // value 2.
        List<SymbolCountOption> rows = Arrays.asList(new SymbolCountOption(1, false), new SymbolCountOption(2, true));
        SettingItem rowCount = new SymbolCountItem(rows);
        SettingItem panelFont = new SymbolPanelFontItem(Arrays.asList(new FontSizeOption(15, true)));
        SettingItem completeFont = new CompleteFontItem(Arrays.asList(new FontSizeOption(16, true)));

        assertTrue(rowCount instanceof settingitems.SymbolPanelRowsItem);
        assertTrue(panelFont instanceof settingitems.SymbolPanelFontSizeItem);
        assertTrue(completeFont instanceof settingitems.FontSizeItem);
        // Nested rows (type 5) show their title and carry their choices for the dialog.
        assertEquals(5, rowCount.type);
        assertEquals(rows, ((settingitems.SymbolPanelRowsItem) rowCount).getDataItemList());
        // The display name is the value followed by the row unit, so value 2 gives "2 行".
        assertEquals("2 行", rows.get(1).itemName);
        assertEquals(2, rows.get(1).value);
    }
}
