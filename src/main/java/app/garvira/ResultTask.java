package app.garvira;

import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.special_symbol.SymbolBoardView;

import editor.EditorSettingsBinder;

/**
 * Main-thread work for a setting change (kind 7: the symbol board's row count, value the new
 * count, target the EditorSettingsBinder).
 */
public final class ResultTask implements Runnable {
    public final int kind;
    public final Object value;
    public final Object target;

    public ResultTask(int kind, Object value, Object target) {
        this.kind = kind;
        this.value = value;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 7) {
            CodesEditor editor = ((EditorSettingsBinder) target).editor;
            if (editor == null || !(value instanceof Integer)) return;
            SymbolBoardView board = editor.getSymbolBoardView();
            if (board != null) board.setSymbolRows((Integer) value);
        }
    }
}
