package com.pelvimex.lspclient.bean;

/** Names a document by its URI (LSP TextDocumentIdentifier). */
public class TextDocumentIdentifier {
    public String uri;

    public TextDocumentIdentifier(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
