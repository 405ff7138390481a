/*
 * Wraps the closed document's identifier as the one textDocument field of didClose.
 */
package com.pelvimex.lspclient.bean;

/** Params of textDocument/didClose. */
public class DidCloseTextDocumentParams {
    public TextDocumentIdentifier textDocument;

    public DidCloseTextDocumentParams(TextDocumentIdentifier textDocument) {
        this.textDocument = textDocument;
    }
}
