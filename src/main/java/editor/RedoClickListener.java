/*
 * Debounced click handler for redo. It pops the newest entry from the open project's redo stack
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

public final class RedoClickListener extends DebouncedClickListener {
    public final CodesEditor editor;

    public RedoClickListener(CodesEditor editor) {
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
            // The selected file's absolute path is the key into the per-file redo stacks and must
            // not be null.
            Intrinsics.checkNotNullParameter(currentSelectedFilePath, "fileAbsolutePath");
            Map redoStacks = project.redoStacks;
            Deque<TextReplaceInfo> deque = (Deque) redoStacks.get(currentSelectedFilePath);
            if (deque != null && !deque.isEmpty()) {
                TextReplaceInfo info = deque.pop();
                if (info != null) {
                    // keepRedoStack is true only for the duration of the replay call, so the
                    // replayed edit keeps the rest of the redo stack.
                    changeWatcher.keepRedoStack = true;
                    // Passing false selects the redo direction; UndoClickListener passes true for
                    // undo.
                    changeWatcher.execUndoRedo2(info, false);
                    changeWatcher.keepRedoStack = false;
                }
            }
        }
    }
}
