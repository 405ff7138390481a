package app.garvira;

import com.pelvimex.lspclient.bean.DidChangeTextDocumentParams;
import com.pelvimex.lspclient.bean.DidCloseTextDocumentParams;
import com.pelvimex.lspclient.bean.DidOpenTextDocumentParams;
import com.pelvimex.lspclient.bean.TextDocumentIdentifier;
import com.pelvimex.lspclient.bean.TextDocumentItem;
import com.pelvimex.lspclient.bean.VersionedTextDocumentIdentifier;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.completion.LspCompletionCallback;
import app.payload.DidChangeTextDocumentNotification;
import app.payload.DidCloseTextDocumentNotification;
import app.payload.DidOpenTextDocumentNotification;
import app.util.FileUtils;

/**
 * The documents a language server holds: opened, changed and closed by path, each with its
 * version, and completion asked for at a position. Each step runs on the client's executor, in
 * the order it was handed in.
 */
public abstract class LspClient extends CodeEditorListener {

    public volatile ExecutorService executor = Executors.newSingleThreadExecutor();
    /** Path to the version the server last got. */
    public final Map<String, Integer> openedDocuments = new ConcurrentHashMap<>();

    public final void execute(Runnable task) {
        executor.execute(task);
    }

    public final void post(Runnable task) {
        execute(task);
    }

    public final void dispatch(Runnable task) {
        execute(task);
    }

    public final boolean isDocumentOpened(String path) {
        return openedDocuments.containsKey(path);
    }

    public final boolean isFileOpened(String path) {
        return isDocumentOpened(path);
    }

    /** Opens the document with the given text, or the file's text when it is null. */
    public final void openDocument(String path, String languageId, String text) {
        execute(() -> didOpen(path, languageId, text));
    }

    public final void openFile(String path, String languageId, String text) {
        openDocument(path, languageId, text);
    }

    public final void didOpen(String path, String languageId, String text) {
        if (!running || isDocumentOpened(path)) {
            return;
        }
        String content = text != null ? text : FileUtils.readText(new java.io.File(path));
        openedDocuments.put(path, 1);
        DidOpenTextDocumentNotification notification = new DidOpenTextDocumentNotification();
        notification.setPayload(new DidOpenTextDocumentParams(
                new TextDocumentItem(toUri(path), languageId, 1, content == null ? "" : content)));
        sendNotification(notification);
    }

    public final void didChange(String path, String text) {
        Integer version = openedDocuments.get(path);
        if (!running || version == null) {
            return;
        }
        openedDocuments.put(path, version + 1);
        DidChangeTextDocumentNotification notification = new DidChangeTextDocumentNotification();
        notification.setPayload(new DidChangeTextDocumentParams(
                new VersionedTextDocumentIdentifier(toUri(path), version + 1), text));
        sendNotification(notification);
    }

    public final void didClose(String path) {
        if (openedDocuments.remove(path) == null || !running) {
            return;
        }
        DidCloseTextDocumentNotification notification = new DidCloseTextDocumentNotification();
        notification.setPayload(new DidCloseTextDocumentParams(new TextDocumentIdentifier(toUri(path))));
        sendNotification(notification);
    }

    /** Asks for completion at a zero-based line and column; the callback gets the items. */
    public final void requestCompletion(String path, int line, int column, LspCompletionCallback callback) {
        execute(new CompletionTask(this, path, line, column, callback));
    }
}
