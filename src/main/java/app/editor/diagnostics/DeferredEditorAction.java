/*
 * Runnable whose behaviour is picked by kind, which is the last constructor argument. Kind 0
 * treats target as a CodeDiagnosticsHandler and moves the editor selection to index first through
 * its pending listener. Any other kind treats target as a BasicRecyclerViewAdapterV2 and refreshes
 * the range first to second.
 */
package app.editor.diagnostics;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.view.code_editor.CodesEditor;

import app.util.ToastUtils2;

import adapter.BasicRecyclerViewAdapterV2;
import kotlin.jvm.internal.Intrinsics;

public final class DeferredEditorAction implements Runnable {
    public final Object target;
    public final int first;
    public final int second;
    public final int kind;

    public DeferredEditorAction(Object obj, int i, int i2, int i3) {
        this.kind = i3;
        this.target = obj;
        this.first = i;
        this.second = i2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                CodeDiagnosticsHandler this$0 = (CodeDiagnosticsHandler) this.target;
                int i = this.first;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                GrammarCheckListener grammarCheckListener = this$0.pendingSelection;
                if (grammarCheckListener != null) {
                    CodesEditor.JumpToIndexListener listener = (CodesEditor.JumpToIndexListener) grammarCheckListener;
                    // The accepted range includes the text length. With length 10, index 10 puts
                    // the caret at the end, while 11 or -1 shows a toast instead.
                    if (i < 0 || i > listener.outer.getRealCodeEditorView().getTextLength()) {
                        ToastUtils2.show(R.string.invalid_code_index);
                    } else {
                        listener.outer.getRealCodeEditorView().setSelection(i);
                    }
                    // The dialog is dismissed whether or not the index was valid.
                    listener.dialog.dismiss();
                    return;
                }
                return;
            default:
                ((BasicRecyclerViewAdapterV2) this.target).refreshRange(this.first, this.second);
                return;
        }
    }
}
