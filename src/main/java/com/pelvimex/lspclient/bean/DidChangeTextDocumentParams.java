package com.pelvimex.lspclient.bean;

import java.util.Collections;
import java.util.List;

/** Params of textDocument/didChange: the new version with the document's whole text. */
public class DidChangeTextDocumentParams {
    public VersionedTextDocumentIdentifier textDocument;
    public List<TextDocumentContentChangeEvent> contentChanges;

    public DidChangeTextDocumentParams(VersionedTextDocumentIdentifier textDocument, String text) {
        this.textDocument = textDocument;
        this.contentChanges = Collections.singletonList(new TextDocumentContentChangeEvent(text));
    }
}
