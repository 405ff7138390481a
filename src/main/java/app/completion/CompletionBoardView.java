package app.completion;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.prinovik.vide.view.code_editor.CodesEditor;

import editor.view.CodeEditorView2;

/**
 * Shows an editor's completion list under the caret line, moves its selection with the arrow keys
 * and applies the chosen item.
 */
public class CompletionBoardView implements CompletionBoard {

    public final CodesEditor editor;
    public final CompletionPopup popup;
    public final CompletionListView listView;
    public final CodeEditorView2 codeEditorView;
    /** The view the list's position is measured from: the code view. */
    public final TextView anchorView;

    public CompletionBoardView(CodesEditor editor, CompletionPopup popup) {
        this.editor = editor;
        this.popup = popup;
        this.listView = popup.listView;
        this.codeEditorView = editor.realCodeEditorView;
        this.anchorView = codeEditorView;
    }

    public final void setCallback(CompletionBoard.Callback callback) {
        listView.completeBoardListener = callback;
    }

    @Override
    public final boolean isShowing() {
        return popup.isShowing();
    }

    @Override
    public final void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    /** Shows (or moves) the list at x, y relative to the anchor's top left corner. */
    public final void showAt(View anchor, int x, int y) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        if (popup.isShowing()) {
            popup.update(location[0] + x, location[1] + y, -1, -1);
        } else {
            popup.showAtLocation(anchor, Gravity.TOP | Gravity.START, location[0] + x, location[1] + y);
        }
    }

    public final void setCompleteItemFontSize(int fontSize) {
        popup.adapter.itemFontSize = fontSize;
        popup.adapter.notifyDataChanged();
    }

    /**
     * While the list shows: up and down move the selection, enter applies the selected item and
     * escape closes the list. Returns whether the key was used.
     */
    public final boolean handleKeyEvent(KeyEvent event) {
        if (!isShowing() || popup.adapter.getItemCount() == 0) {
            return false;
        }
        int keyCode = event.getKeyCode();
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (down) {
                    listView.selectItem(Math.min(listView.selectedIndex + 1, popup.adapter.getItemCount() - 1), true);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (down) {
                    listView.selectItem(Math.max(listView.selectedIndex - 1, 0), true);
                }
                return true;
            case KeyEvent.KEYCODE_ENTER:
                if (listView.selectedIndex < 0) {
                    return false;
                }
                if (down) {
                    CompletionResult item = popup.adapter.getItem(listView.selectedIndex);
                    dismiss();
                    if (item != null) {
                        item.applyTo(codeEditorView);
                    }
                }
                return true;
            case KeyEvent.KEYCODE_ESCAPE:
                if (down) {
                    dismiss();
                }
                return true;
            default:
                return false;
        }
    }
}
