/*
 * Declares the textDocument/didClose notification, which carries DidCloseTextDocumentParams and
 * has no request id.
 */
package app.payload;

import com.pelvimex.lspclient.bean.DidCloseTextDocumentParams;

public final class DidCloseTextDocumentNotification extends BasicPayloadSizer<DidCloseTextDocumentParams>{
    public DidCloseTextDocumentNotification() {
        super("textDocument/didClose");
    }
}
