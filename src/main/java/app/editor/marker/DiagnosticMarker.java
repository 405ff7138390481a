package app.editor.marker;

/**
 * A span the diagnostics handler put on the editor's text for one diagnostic, kept so that it can
 * be removed when the next report comes.
 */
public final class DiagnosticMarker {
    public final Object span;

    public DiagnosticMarker(Object span) {
        this.span = span;
    }
}
