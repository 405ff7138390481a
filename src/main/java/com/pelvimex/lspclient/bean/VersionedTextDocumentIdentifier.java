package com.pelvimex.lspclient.bean;

/** A document's URI with the version the change brings it to. */
public class VersionedTextDocumentIdentifier extends TextDocumentIdentifier {
    public int version;

    public VersionedTextDocumentIdentifier(String uri, int version) {
        super(uri);
        this.version = version;
    }
}
