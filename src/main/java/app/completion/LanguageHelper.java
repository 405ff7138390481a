package app.completion;

import app.project.BaseProject;
import com.prinovik.vide.view.code_editor.CodesEditor;
import editor.view.CodeEditorView2;

/**
 * A language's completer as the editor drives it: it is told of edits, caret moves, saved text and
 * whole-text loads, and answers saved text with a completion request id.
 */
public interface LanguageHelper {

    void setWordCache(CompletionWordCache wordCache);

    void setProvider(WordProvider provider);

    /** The whole text was replaced (a file was loaded), not typed. */
    void onCodesSet(String codes);

    void onCodeChangedFromEditor(String changedText);

    void onSelectionChanged(int selStart, int selEnd, CodesEditor.EditorListener listener);

    /** Returns the id the results will carry, or -1 when nothing was requested. */
    int onCodeChangeFromFile(BaseProject codeProject, String currentFilePath, CodeEditorView2 codeEditorView,
                             String sourceCodes, int start, int removeCount, int addCount,
                             long cost, CodesEditor.EditorListener completeCallback);

    void onFileClosed(String currentFile);
}
