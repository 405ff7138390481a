package app.garvira;

/** Kind 0: a renamed file's old path is closed in the language server. */
public final class LspClientAction implements Runnable {
    public final int kind;
    public final LspClient client;
    public final String path;

    public LspClientAction(int kind, LspClient client, String path) {
        this.kind = kind;
        this.client = client;
        this.path = path;
    }

    @Override
    public void run() {
        client.didClose(path);
    }
}
