/*
 * Holds a server's diagnostics for one document URI; the list starts empty, not null, so
 * getDiagnostics returns a list unless null is assigned.
 */
package com.pelvimex.lspclient.bean;

import java.util.ArrayList;
import java.util.List;

/** Params of the textDocument/publishDiagnostics notification. */
public class PublishDiagnosticsParams {
    public String uri;
    public List<Diagnostic> diagnostics = new ArrayList<>();

    public String getUri() {
        return uri;
    }

    public List<Diagnostic> getDiagnostics() {
        return diagnostics;
    }
}
