package app.report;

import app.completion.BasicCodeCompleter;
import app.core.AppContext;
import editor.view.CodeEditorView2;

/**
 * A posted step whose work is chosen by kind: 5 prepares a completer on its thread with the
 * application, 6 scrolls an editor view's caret into view after its selection settled.
 */
public final class DispatchTask implements Runnable {

    public final int kind;

    public final Object target;

    public DispatchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
                ((BasicCodeCompleter) target).onEditorEvent(AppContext.instance);
                break;
            case 6:
                CodeEditorView2.revealCursor((CodeEditorView2) target);
                break;
            default:
                throw new IllegalStateException("DispatchTask kind " + kind);
        }
    }
}
