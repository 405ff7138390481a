package com.pelvimex.lspclient.bean;

/** The document and position completion is asked for, with its trigger context. */
public class CompletionParams {
    public TextDocumentIdentifier textDocument;
    public Position position;
    public CompletionContext context;

    public CompletionParams(TextDocumentIdentifier textDocument, Position position) {
        this.textDocument = textDocument;
        this.position = position;
    }

    public void setContext(CompletionContext context) {
        this.context = context;
    }
}
