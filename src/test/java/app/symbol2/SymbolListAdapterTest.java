/*
 * Drives the settings screen's symbol list editor end to end under Robolectric. A tap on the
 * symbol panel's first row opens the list editor dialog, whose last row adds a symbol through an
 * edit dialog. The first test checks that the new symbol is stored without blanks and pushed to
 * SymbolInputManager listeners. The second checks that deleting rows after an earlier delete
 * removes the row actually tapped. Both find the dialogs through ShadowDialog.getLatestDialog, so
 * the order of the clicks matters.
 */
package app.symbol2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.prinovik.vide.setting.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.interpreter.CompilerLanguage;
import app.settings.AppSettings;
import app.settings.SymbolPanelView;
import app.symbol.SymbolInputManager;

@RunWith(RobolectricTestRunner.class)
public class SymbolListAdapterTest {

    /** A symbol added in the settings' symbol list editor loses its blanks and reaches the editors' symbol rows. */
    @Test
    public void anAddedSymbolReachesTheSymbolPanelLists() {
        // Set before the activity is built so its setup runs with the privacy agreement already
        // recorded.
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        List<String> loaded = new ArrayList<>();
        // Collects only the Java list sent to listeners, so it can be compared with the stored
        // Java list afterwards.
        SymbolInputManager.SymbolListCallback rowUpdater = (language, symbols) -> {
            if (language == CompilerLanguage.JAVA) loaded.addAll(symbols);
        };
        // SymbolInputManager.INSTANCE is a shared singleton, so the listener is removed again
        // right after the edit.
        SymbolInputManager.INSTANCE.addListener(rowUpdater);

        SymbolPanelView panel = activity.symbolPanelOperateView;
        panel.symbolList.adapter.itemClickListener.onItemClick(null, 0, panel.symbolList.adapter.data.get(0));
        // The tap above opened the list editor, which is now the latest dialog.
        SymbolListAdapter listEditor = (SymbolListAdapter) ShadowDialog.getLatestDialog();
        // The add row is the last item in the editor's adapter.
        int addRow = listEditor.adapter.getDataCount() - 1;
        listEditor.adapter.itemClickListener.onItemClick(new SymbolListAdapter.AddSymbolFooterView(activity), addRow, listEditor.adapter.getData(addRow));
        SymbolEditDialog input = (SymbolEditDialog) ShadowDialog.getLatestDialog();
        // The blanks inside and around the symbol are expected to be dropped, giving @@.
        input.editView.setText(" @ @ ");
        input.callback.onPositive(input);
        SymbolInputManager.INSTANCE.removeListener(rowUpdater);

        // The add row moved down by one, so exactly one symbol row was inserted before it.
        assertEquals(addRow + 1, listEditor.adapter.getDataCount() - 1);
        List<String> java = SymbolInputManager.getSymbolList2(CompilerLanguage.JAVA);
        assertEquals("@@", java.get(java.size() - 1));
        // The listener received the same Java list that getSymbolList2 returns.
        assertEquals(java, loaded);
        // The added symbol also shows up in the C panel content, not only in the Java list.
        assertTrue(AppSettings.instance.getSymbolPanelContent(CompilerLanguage.C).contains("@@"));
    }

    /** A delete tap after an earlier delete removes the tapped row, which was not bound again. */
    @Test
    public void aSecondDeleteRemovesTheTappedSymbol() {
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SymbolPanelView panel = activity.symbolPanelOperateView;
        panel.symbolList.adapter.itemClickListener.onItemClick(null, 0, panel.symbolList.adapter.data.get(0));
        SymbolListAdapter listEditor = (SymbolListAdapter) ShadowDialog.getLatestDialog();
        // Runs pending main-thread work so the RecyclerView has bound its rows before its children
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        Object first = listEditor.adapter.getData(0);
        Object second = listEditor.adapter.getData(1);
        Object third = listEditor.adapter.getData(2);

        ((SymbolListAdapter.SymbolItemView) listEditor.recyclerView.getChildAt(0)).deleteIcon.performClick();
        // Lets the first delete reach the list; the rows still on screen are not bound again, so
        // the second tap is matched by the row's text rather than by its position.
        shadowOf(Looper.getMainLooper()).idle();
        // Searches the visible rows for the one showing the third symbol and taps its delete icon.
        for (int i = 0; i < listEditor.recyclerView.getChildCount(); i++) {
            View row = listEditor.recyclerView.getChildAt(i);
            if (row instanceof SymbolListAdapter.SymbolItemView
                    && ((SymbolListAdapter.SymbolItemView) row).textView.getText().toString().equals(((SymbolListAdapter.SingleSymbolItemData) third).symbolData)) {
                ((SymbolListAdapter.SymbolItemView) row).deleteIcon.performClick();
            }
        }

        // Both tapped symbols are gone and the untouched second one is now first.
        assertFalse(listEditor.adapter.data.contains(first));
        assertFalse(listEditor.adapter.data.contains(third));
        assertEquals(second, listEditor.adapter.getData(0));
    }
}
