package tasks;

import com.prinovik.vide.view.code_editor.CodesEditor;

/**
 * Shows or hides an editor's symbol board on the main thread (kind 1).
 */
public final class SymbolBoardTask implements Runnable {

    public final int kind;
    public final CodesEditor editor;
    public final boolean enable;

    public SymbolBoardTask(int kind, CodesEditor editor, boolean enable) {
        this.kind = kind;
        this.editor = editor;
        this.enable = enable;
    }

    @Override
    public void run() {
        if (kind == 1) {
            CodesEditor.applySymbolBoardEnable(editor, enable);
        }
    }
}
