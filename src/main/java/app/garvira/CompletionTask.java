/*
 * Packs one of two deferred editor actions into a Runnable, chosen by which constructor built it.
 * Kind 0 sends a completion request for a file position to the language-server listener, and the
 * supplied callback becomes the handler for the response. Kind 1 chooses between the full code and
 * a given text and passes the choice to the copy builder. Both kinds reuse the same value fields,
 * so what each field holds depends on kind.
 */
package app.garvira;

import com.pelvimex.lspclient.bean.CompletionContext;
import com.pelvimex.lspclient.bean.CompletionParams;
import com.pelvimex.lspclient.bean.Position;
import com.pelvimex.lspclient.bean.TextDocumentIdentifier;

import app.completion.LspCompletionCallback;
import app.config.Dimens;
import app.payload.CompletionRequest;
import app.payload.RequestPayloadSizer;
import editor.EditorActionModeCallback;
import logging.Logger;
import support.Checks;

public final class CompletionTask implements Runnable {
    /**
     * Set only by the constructors: 0 for the completion request and 1 for the copy action, and
     * run sends every value other than 0 to the copy branch.
     */
    public final int kind;
    public final Object owner;
    public final String filePath;
    public final int line;
    public final int column;
    public final Object callback;

    public CompletionTask(CodeEditorListener owner, String filePath, int line, int column, LspCompletionCallback callback) {
        this.kind = 0;
        this.owner = owner;
        this.filePath = filePath;
        this.line = line;
        this.column = column;
        this.callback = callback;
    }

    /**
     * In this form filePath holds the code and callback holds the current text, so run casts both
     * back to String.
     */
    public CompletionTask(EditorActionModeCallback owner, int line, int column, String code, String currentText) {
        this.kind = 1;
        this.owner = owner;
        this.line = line;
        this.column = column;
        this.filePath = code;
        this.callback = currentText;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CodeEditorListener listener = (CodeEditorListener) owner;
                String str = filePath;
                int i = line;
                int i2 = column;
                Logger requestHandler = (Logger) callback;
                Checks.checkNotNullParameter("this$0", listener);
                Checks.checkNotNullParameter("$filePath", str);
                // Each request takes a fresh id from the listener's counter, so its response can
                // be matched back to this handler.
                RequestPayloadSizer request = new CompletionRequest(listener.nextRequestId.getAndIncrement());
                CompletionParams params = new CompletionParams(new TextDocumentIdentifier(CodeEditorListener.toUri(str)), new Position(i, i2));
                params.setContext(new CompletionContext(1));
                request.setPayload(params);
                request.handler = requestHandler;
                listener.sendRequest(request);
                return;
            default:
                EditorActionModeCallback actionModeCallback = (EditorActionModeCallback) owner;
                int i3 = line;
                int i4 = column;
                String str2 = filePath;
                String newCode = (String) this.callback;
                String str3 = null;
                if (actionModeCallback == null) {
                    // A null owner raises NullPointerException through throw null.
                    throw null;
                }
                if (i3 == 0 && i4 == str2.length() && newCode.length() == str2.length()) {
                    str3 = str2; // the whole text is selected: the whole code
                } else {
                    str3 = newCode;
                }
                Dimens.buildCopyResult(null, str3);
                return;
        }
    }
}
