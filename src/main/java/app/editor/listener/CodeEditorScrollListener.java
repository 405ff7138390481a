/*
 * Records the index a code editor's files were moved to as the last opened file index in the
 * shared CodeEditorDataSaver.
 */
package app.editor.listener;

import com.prinovik.vide.view.code_editor.CodeEditorDataSaver;
import com.prinovik.vide.view.code_editor.CodesEditor;

public final class CodeEditorScrollListener implements CodesEditor.FileMovedListener {
    @Override
    public final void onFileMoved(int index) {
        CodeEditorDataSaver.Holder.INSTANCE.setLastOpeningFileIndex(index);
    }
}
