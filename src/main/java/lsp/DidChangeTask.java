package lsp;

import app.garvira.LspClient;

/** Sends an edited document's whole new text to its language server. */
public final class DidChangeTask implements Runnable {
    public final LspClient client;
    public final String path;
    public final String codes;

    public DidChangeTask(LspClient client, String path, String codes) {
        this.client = client;
        this.path = path;
        this.codes = codes;
    }

    @Override
    public void run() {
        client.didChange(path, codes);
    }
}
