/*
 * Carries the opened document's URI, language, version and full text in one textDocument field.
 */
package com.pelvimex.lspclient.bean;

/** Params of textDocument/didOpen. */
public class DidOpenTextDocumentParams {
    public TextDocumentItem textDocument;

    public DidOpenTextDocumentParams(TextDocumentItem textDocument) {
        this.textDocument = textDocument;
    }
}
