package app.garvira;

/**
 * Callbacks fired when an LSP server starts or stops.
 */
public interface GarviraStateListener {

    void onStarted(LspDocument server);

    void onStopped(LspDocument server);
}
