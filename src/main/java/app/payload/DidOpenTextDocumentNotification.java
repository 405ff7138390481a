/*
 * Declares the textDocument/didOpen notification, which carries DidOpenTextDocumentParams and has
 * no request id.
 */
package app.payload;

import com.pelvimex.lspclient.bean.DidOpenTextDocumentParams;

public final class DidOpenTextDocumentNotification extends BasicPayloadSizer<DidOpenTextDocumentParams>{
    public DidOpenTextDocumentNotification() {
        super("textDocument/didOpen");
    }
}
