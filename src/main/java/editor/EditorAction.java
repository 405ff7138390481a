/*
 * Registry action that packs one of five editor or network events into kind plus two untyped args;
 * invoke casts the listener and the args to match and forwards them.
 */
package editor;

import com.prinovik.vide.view.code_editor.CodesEditor;

import app.interpreter.CompileOutput;
import app.interpreter.CompileTaskListener;
import app.interpreter.CompilerLanguage;
import app.util.ListenerRegistry;
import codefile.CodeFileEntry;
import network.NetworkCallbackListener;
import okhttp3.Call;
import okhttp3.Response;

public final class EditorAction implements ListenerRegistry.Action {
    public final Object arg1;
    public final Object arg2;
    public final int kind;

    /**
     * kind picks the listener type and how the args are cast: 0 CodesEditor and CompilerLanguage;
     * 1 only arg2 as CodeFileItem; 2 CodeTextWatcher and String; 3 CompileOutput and
     * CompilerLanguage; any other value Call and Response.
     */
    public EditorAction(int kind, Object arg1, Object arg2) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * Shortcut for kind 3: the first parameter is stored as arg2 and the second as arg1, the order
     * case 3 reads them back in.
     */
    public EditorAction(CompilerLanguage arg2, CompileOutput arg1) {
        kind = 3;
        this.arg2 = arg2;
        this.arg1 = arg1;
    }

    @Override
    public void invoke(ListenerRegistry.Listener listener) {
        switch (this.kind) {
            case 0: {
                CodesEditor codesEditor = (CodesEditor) this.arg1;
                CompilerLanguage compilerLanguage = (CompilerLanguage) this.arg2;
                ((CodesEditor.LanguageChangeListener) listener).onLanguageChanged(compilerLanguage, codesEditor.currentLanguage);
                return;
            }
            case 1: {
                // The cast only checks arg2's type; onFileSwitched receives nothing from it.
                CodeFileItem codeFileItem = (CodeFileItem) this.arg2;
                ((CodesEditor.FileSwitchListener) listener).onFileSwitched();
                return;
            }
            case 2: {
                CodesEditor.CodeTextWatcher codeTextWatcher = (CodesEditor.CodeTextWatcher) this.arg1;
                String str = (String) this.arg2;
                CodesEditor.ContentSaveListener contentSaveListener = (CodesEditor.ContentSaveListener) listener;
                // With no selected file the path passed is the empty string; the watcher's
                // beforeText and the new text str follow it.
                CodeFileEntry y = codeTextWatcher.editor.openFileList.getSelectedItem();
                contentSaveListener.onContentChanged(y == null ? "" : y.getPath(), codeTextWatcher.beforeText, str);
                return;
            }
            case 3: {
                CompilerLanguage compilerLanguage = (CompilerLanguage) this.arg2;
                CompileOutput compileOutput = (CompileOutput) this.arg1;
                ((CompileTaskListener) listener).onSucceed(compilerLanguage, compileOutput);
                return;
            }
            default: {
                Call call = (Call) this.arg1;
                Response response = (Response) this.arg2;
                NetworkCallbackListener networkCallbackListener = (NetworkCallbackListener) listener;
                // Any kind outside 0 to 3 lands here, so a wrong kind shows up as a
                // ClassCastException on Call, Response or NetworkCallbackListener.
                networkCallbackListener.handleRealResponse2(call, response);
                return;
            }
        }
    }
}
