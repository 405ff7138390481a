package app.garvira;

import app.completion.CompletionRegistry;

/**
 * A document was closed. Kind 0: the language server is told (target the client); kind 8: the
 * closed file's recent-word cache is dropped (target the completer).
 */
public final class DocumentTask implements Runnable {
    public final int kind;
    public final Object target;
    public final String path;

    public DocumentTask(int kind, Object target, String path) {
        this.kind = kind;
        this.target = target;
        this.path = path;
    }

    @Override
    public void run() {
        if (kind == 0) {
            ((LspClient) target).didClose(path);
        } else if (path != null) {
            CompletionRegistry.wordCaches.remove(path);
        }
    }
}
