/*
 * Routes list item clicks by type. Type 0 moves the single selection in a SingleChoiceAdapter,
 * type 1 switches the open file in a CodesEditor, and any other value applies a completion result
 * from a CompletionListView. The target must be the class that matches the type, because each
 * branch casts it without a check.
 */
package app.symbol2;

import android.view.KeyEvent;
import android.view.View;

import com.prinovik.vide.view.code_editor.CodesEditor;

import adapter.OnItemClickListener;
import app.completion.CompletionBoard;
import app.completion.CompletionListView;
import app.completion.CompletionResult;
import dialog.ListDialog;

// Handles item clicks for several lists; the type selects which one.
public final class ItemClickListener implements OnItemClickListener {
    public final int type;
    public final KeyEvent.Callback target;

    public ItemClickListener(KeyEvent.Callback target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        switch (type) {
            case 0: {
                SingleChoiceAdapter choiceAdapter = (SingleChoiceAdapter) target;
                SelectableItem item = (SelectableItem) data;
                // Clicking the row that is already selected does nothing.
                int lastIndex = choiceAdapter.selectedIndex;
                if (lastIndex != position) {
                    ListDialog.ItemAdapter items = choiceAdapter.adapter;
                    // If there was a previous selection, that item is cleared and redrawn first;
                    // with none (-1), only the new row changes. For example, moving from row 2 to
                    // row 5 clears row 2, marks row 5 and sets selectedIndex to 5.
                    if (lastIndex != -1) {
                        SelectableItem lastSelectedItem = (SelectableItem) items.getData(lastIndex);
                        if (lastSelectedItem != null) {
                            lastSelectedItem.selected = false;
                        }
                        items.notifyItemChanged(choiceAdapter.selectedIndex);
                    }
                    item.selected = true;
                    choiceAdapter.selectedIndex = position;
                    items.notifyItemChanged(position);
                    SingleChoiceAdapter.OnItemChangeListener listener = choiceAdapter.listener;
                    if (listener != null) {
                        // The listener gets the item at the old index, which is already
                        // deselected, and then the newly selected item.
                        listener.onItemChanged((SelectableItem) items.getData(lastIndex), item);
                    }
                }
                return;
            }
            case 1: {
                CodesEditor codesEditor = (CodesEditor) target;
                // Reopening the file that is already selected is skipped.
                if (codesEditor.openFileList.selectedIndex != position) {
                    codesEditor.openCodeItem(position);
                }
                return;
            }
            default: {
                CompletionListView listView = (CompletionListView) target;
                CompletionResult item = (CompletionResult) data;
                CompletionBoard.Callback boardListener = listView.completeBoardListener;
                // Without a board listener the click is ignored. When one is set, it must be the
                // editor's CompletionBoardListener.
                if (boardListener != null) {
                    CodesEditor.CompletionBoardListener completeBoardListener =
                            (CodesEditor.CompletionBoardListener) boardListener;
                    // The completion board is dismissed before the result is written into the
                    // editor view.
                    completeBoardListener.codesEditor.codeCompleteBoardView.dismiss();
                    item.applyTo(completeBoardListener.codesEditor.realCodeEditorView);
                }
                return;
            }
        }
    }
}
