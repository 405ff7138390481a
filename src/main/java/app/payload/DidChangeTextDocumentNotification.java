/*
 * Declares the textDocument/didChange notification, which carries DidChangeTextDocumentParams and
 * has no request id.
 */
package app.payload;

import com.pelvimex.lspclient.bean.DidChangeTextDocumentParams;

public final class DidChangeTextDocumentNotification extends BasicPayloadSizer<DidChangeTextDocumentParams>{
    public DidChangeTextDocumentNotification() {
        super("textDocument/didChange");
    }
}
