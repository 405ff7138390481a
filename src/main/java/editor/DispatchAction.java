/*
 * Registry action that picks the listener call by kind: 0 tells a file-list listener the list
 * changed, and any other kind reports a compile start with arg as the task.
 */
package editor;

import com.prinovik.vide.view.code_editor.CodesEditor;

import app.interpreter.CompileCallback;
import app.interpreter.CompileInterpretTask;
import app.util.ListenerRegistry;

/**
 * case 0: FileListObserver
 * case default: CompileInterpretTask
 */
public final class DispatchAction implements ListenerRegistry.Action {
    public final Object arg;

    public final int kind;

    public DispatchAction(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void invoke(ListenerRegistry.Listener listener) {
        switch (this.kind) {
            case 0: {
                // The cast only checks the arg's type; onFileListChanged() receives nothing from
                // it.
                CodesEditor.FileListObserver fileListObserver = (CodesEditor.FileListObserver) this.arg;
                ((CodesEditor.FileListChangedListener) listener).onFileListChanged();
                return;
            }
            default: {
                // For every nonzero kind arg must be a CompileInterpretTask or null, or the cast
                // throws ClassCastException.
                CompileInterpretTask compileInterpretTask = (CompileInterpretTask) this.arg;
                ((CompileCallback) listener).onCompileStart(compileInterpretTask);
                return;
            }
        }
    }
}
