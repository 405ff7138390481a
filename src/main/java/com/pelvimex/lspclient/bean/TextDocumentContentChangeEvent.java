package com.pelvimex.lspclient.bean;

/** A change that carries the document's whole new text (no range). */
public class TextDocumentContentChangeEvent {
    public String text;

    public TextDocumentContentChangeEvent(String text) {
        this.text = text;
    }
}
