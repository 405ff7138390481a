/*
 * Callbacks for an LspDocument's server starting and stopping.
 */
package app.garvira;

public interface LspServerStateListener {

    void onStarted(LspDocument server);

    void onStopped(LspDocument server);
}
