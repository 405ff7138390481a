package app.garvira;

import com.pelvimex.lspclient.bean.InitializeParams;
import com.pelvimex.lspclient.bean.InitializeResult;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import app.payload.InitializeRequest;
import app.payload.InitializedNotification;
import app.payload.RequestPayloadSizer;
import app.project.BaseProject;

/**
 * A language server of a project: {@link #launch} starts it and gives its streams, {@link #stop}
 * ends it. Between the two the client reads the server's messages on a thread of its own and
 * drains its error output to the log.
 */
public abstract class LspDocument extends LspClient {

    /** The server's output, error output and input. */
    public static class Streams {
        public final InputStream input;
        public final InputStream error;
        public final OutputStream output;

        public Streams(InputStream input, InputStream error, OutputStream output) {
            this.input = input;
            this.error = error;
            this.output = output;
        }
    }

    /** Told when the server has started (initialized) and when it has stopped. */
    public volatile LspServerStateListener diagnosticsListener;

    public abstract Streams launch(BaseProject project);

    public abstract void stop(BaseProject project);

    /**
     * Starts the server and runs the initialize handshake: the initialized notification follows
     * the server's answer (or 10 s without one). Runs on the client's executor.
     */
    public final void start(BaseProject project) {
        Streams streams = launch(project);
        if (streams == null) {
            return;
        }
        input = streams.input;
        inputStream = streams.error;
        output = streams.output;
        running = true;
        new Thread(new UiTask(0, this), "LSPClient-read").start();
        new Thread(new DispatchRunnable(0, this), "LSPClient-log").start();

        RequestPayloadSizer<InitializeParams, InitializeResult> initialize = new InitializeRequest(nextRequestId.getAndIncrement());
        initialize.setPayload(new InitializeParams(toUri(project.projectDir.getAbsolutePath())));
        initialize.handler = new LspInitHandler(this);
        sendRequest(initialize);
        for (int i = 0; i < 200 && running && pendingRequests.containsKey(initialize.getId()); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        InitializedNotification initialized = new InitializedNotification();
        initialized.setPayload(new HashMap<>());
        sendNotification(initialized);
        LspServerStateListener listener = diagnosticsListener;
        if (listener != null) {
            listener.onStarted(this);
        }
    }

    /** Closes every document, stops the server and forgets what was pending. */
    public final void shutdown(BaseProject project) {
        for (String path : openedDocuments.keySet()) {
            didClose(path);
        }
        running = false;
        stop(project);
        pendingRequests.clear();
        openedDocuments.clear();
        LspServerStateListener listener = diagnosticsListener;
        if (listener != null) {
            listener.onStopped(this);
        }
    }
}
