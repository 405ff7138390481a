/*
 * Typed Logger subclass for the LSP initialize request, mapping InitializeParams to
 * InitializeResult. It holds the LspDocument it was created for and passes each request unchanged
 * to the base request method.
 */
package app.garvira;

import com.pelvimex.lspclient.bean.InitializeParams;
import com.pelvimex.lspclient.bean.InitializeResult;

import app.payload.LspRequest;
import app.payload.RequestPayloadSizer;
import logging.Logger;

public final class LspInitHandler extends Logger<InitializeParams, InitializeResult> {
    public final LspDocument owner;

    public LspInitHandler(LspDocument lspDocument) {
        this.owner = lspDocument;
    }

    @Override
    public final void request(RequestPayloadSizer<InitializeParams, InitializeResult> requestPayloadSizer, LspRequest<InitializeResult> lspRequest) {
        super.request(requestPayloadSizer, lspRequest);
    }
}
