/*
 * A runnable that starts the language server for a project on the client. It catches any
 * throwable, so a failed start marks the client not running and is logged instead of escaping the
 * executor.
 */
package server;

import app.garvira.LspDocument;
import app.project.BaseProject;

/** Kind 1: starts the project's language server (posted on the client's executor). */
public final class ServerTask implements Runnable {
    public final int kind;
    public final LspDocument client;
    public final BaseProject project;

    public ServerTask(int kind, LspDocument client, BaseProject project) {
        this.kind = kind;
        this.client = client;
        this.project = project;
    }

    @Override
    public void run() {
        try {
            client.start(project);
        } catch (Throwable e) {
            client.running = false;
            app.log.Logger.logError(e);
        }
    }
}
