/*
 * Debounced click handler for undo. It pops the newest entry from the open project's undo stack
 * for the selected file and replays it through the editor's text watcher. Nothing happens when
 * there is no project, or when that file's stack is missing or empty.
 */
package editor;

import android.view.View;

import app.project.BaseProject;
import app.project.TextReplaceInfo;
import app.widget.DebouncedClickListener;

import com.prinovik.vide.view.code_editor.CodesEditor;

import java.util.Deque;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class UndoClickListener extends DebouncedClickListener {
    public final CodesEditor editor;

    public UndoClickListener(CodesEditor editor) {
        super(null, 0);
        this.editor = editor;
    }

    @Override
    public final void onSingleClick(View v) {
        super.onSingleClick(v);
        CodesEditor.CodeTextWatcher changeWatcher = editor.changeWatcher;
        if (changeWatcher.editor.codeProject != null) {
            BaseProject project = changeWatcher.editor.codeProject;
            String currentSelectedFilePath = changeWatcher.editor.getCurrentSelectedFilePath();
            project.getClass();
            // The selected file's absolute path is the key into the per-file undo stacks and must
            // not be null.
            Intrinsics.checkNotNullParameter(currentSelectedFilePath, "fileAbsolutePath");
            Map undoStacks = project.undoStacks;
            Deque<TextReplaceInfo> deque = (Deque) undoStacks.get(currentSelectedFilePath);
            if (deque != null && !deque.isEmpty()) {
                TextReplaceInfo info = deque.pop();
                if (info != null) {
                    // isUndoing is true only for the replay call and is cleared right after, so
                    // the watcher sees it only during the edit this undo makes.
                    changeWatcher.isUndoing = true;
                    // Passing true selects the undo direction; RedoClickListener passes false.
                    changeWatcher.execUndoRedo2(info, true);
                    changeWatcher.isUndoing = false;
                }
            }
        }
    }
}
