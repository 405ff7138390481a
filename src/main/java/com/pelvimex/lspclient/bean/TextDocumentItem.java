package com.pelvimex.lspclient.bean;

/** A document as it is opened: URI, language, version and whole text (LSP TextDocumentItem). */
public class TextDocumentItem {
    public String uri;
    public String languageId;
    public int version;
    public String text;

    public TextDocumentItem(String uri, String languageId, int version, String text) {
        this.uri = uri;
        this.languageId = languageId;
        this.version = version;
        this.text = text;
    }
}
