package app.garvira;

import app.project.BaseProject;

/** Kind 0: the project is closing: its language server stops (after its documents are closed). */
public final class ClientTask implements Runnable {
    public final int kind;
    public final LspDocument client;
    public final BaseProject project;

    public ClientTask(int kind, LspDocument client, BaseProject project) {
        this.kind = kind;
        this.client = client;
        this.project = project;
    }

    @Override
    public void run() {
        client.shutdown(project);
    }
}
