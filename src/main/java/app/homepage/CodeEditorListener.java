/*
 * Stores the index reported by the code editor's file-moved event as the last opening file index
 * in the shared CodeEditorDataSaver, so a later read of that value sees the newest move.
 */
package app.homepage;

import com.prinovik.vide.view.code_editor.CodeEditorDataSaver;
import com.prinovik.vide.view.code_editor.CodesEditor;

public final class CodeEditorListener implements CodesEditor.FileMovedListener {
    @Override
    public final void onFileMoved(int index) {
        int placeHolder = EditorFragment.PLACE_HOLDER;
        String listSeparator = CodeEditorDataSaver.LIST_SEPARATOR;
        CodeEditorDataSaver.Holder.INSTANCE.setLastOpeningFileIndex(index);
    }
}
