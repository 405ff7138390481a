package app.garvira;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.notification.NotificationListener;
import app.payload.BasicPayloadSizer;
import app.payload.CompletionResultHandler;
import app.payload.InitializeResultHandler;
import app.payload.LspRequest;
import app.payload.PublishDiagnosticsHandler;
import app.payload.RequestPayloadSizer;
import app.util.ListenerRegistry;
import lint.DiagnosticsListener;

/**
 * The JSON-RPC side of a language-server client: requests and notifications written to the
 * server's input, and messages read from its output, each framed by a Content-Length header.
 * Responses are matched to the pending request by id; notifications go to the listeners
 * registered under their method.
 */
public abstract class CodeEditorListener {

    /** Server to client: the server's stdout or socket input. */
    public volatile InputStream input;
    /** The server's stderr, drained to the log. */
    public volatile InputStream inputStream;
    /** Client to server: the server's stdin or socket output. */
    public volatile OutputStream output;

    public volatile boolean running;
    public boolean logEnabled = true;
    public boolean debugEnabled;

    public final AtomicInteger nextRequestId = new AtomicInteger(1);
    public final Map<Integer, RequestPayloadSizer> pendingRequests = new ConcurrentHashMap<>();
    public final Map<String, ListenerRegistry> notificationRegistries = new ConcurrentHashMap<>();

    public static String toUri(String path) {
        return "file://" + path;
    }

    public final void sendRequest(RequestPayloadSizer request) {
        pendingRequests.put(request.getId(), request);
        try {
            writeMessage(request.getDataString(), request.getLength());
        } catch (IOException e) {
            pendingRequests.remove(request.getId());
            app.log.Logger.logError(e);
        }
    }

    public final void sendNotification(BasicPayloadSizer notification) {
        try {
            writeMessage(notification.getDataString(), notification.getLength());
        } catch (IOException e) {
            app.log.Logger.logError(e);
        }
    }

    private synchronized void writeMessage(String json, int length) throws IOException {
        OutputStream out = output;
        if (out == null) {
            throw new IOException("language server not started");
        }
        out.write(("Content-Length: " + length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(json.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /**
     * Reads the next message. A response gets the result type of the request it answers, a
     * notification the type of its method; a request from the server is answered with a null
     * result and gives null. At the end of the server's output the client stops running.
     */
    public final LspRequest readResponse() throws IOException {
        String json;
        try {
            json = readMessage(input);
        } catch (EOFException e) {
            running = false;
            throw e;
        }
        JsonObject message = JsonParser.parseString(json).getAsJsonObject();
        JsonElement id = message.get("id");
        JsonElement method = message.get("method");
        if (id != null && method != null) {
            String reply = "{\"jsonrpc\":\"2.0\",\"id\":" + id + ",\"result\":null}";
            writeMessage(reply, reply.getBytes(StandardCharsets.UTF_8).length);
            return null;
        }
        LspRequest response;
        JsonElement payload;
        if (id != null) {
            RequestPayloadSizer request = pendingRequests.get(id.getAsInt());
            response = handlerFor(request == null ? "" : request.getMethod());
            response.body.id = id.getAsInt();
            response.body.error = message.get("error");
            payload = message.get("result");
        } else {
            response = handlerFor(method.getAsString());
            response.body.method = method.getAsString();
            payload = message.get("params");
        }
        if (payload != null && !payload.isJsonNull()) {
            response.body.params = response.jsonParser.fromJson(payload, response.responseClass());
        }
        return response;
    }

    private static LspRequest handlerFor(String method) {
        switch (method) {
            case "textDocument/completion":
                return new CompletionResultHandler();
            case "initialize":
                return new InitializeResultHandler();
            case "textDocument/publishDiagnostics":
                return new PublishDiagnosticsHandler();
            default:
                return new LspRequest<JsonElement>() {
                    @Override
                    public Class<JsonElement> responseClass() {
                        return JsonElement.class;
                    }
                };
        }
    }

    /** One Content-Length framed message from the stream, as text. */
    private static String readMessage(InputStream in) throws IOException {
        int length = -1;
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        while (true) {
            int b = in.read();
            if (b < 0) {
                throw new EOFException();
            }
            if (b != '\n') {
                if (b != '\r') {
                    line.write(b);
                }
                continue;
            }
            String header = line.toString("US-ASCII");
            line.reset();
            if (header.isEmpty()) {
                if (length >= 0) {
                    break;
                }
                continue;
            }
            if (header.regionMatches(true, 0, "Content-Length:", 0, 15)) {
                length = Integer.parseInt(header.substring(15).trim());
            }
        }
        byte[] body = new byte[length];
        for (int read = 0; read < length; ) {
            int n = in.read(body, read, length - read);
            if (n < 0) {
                throw new EOFException();
            }
            read += n;
        }
        return new String(body, StandardCharsets.UTF_8);
    }

    /** Hands a notification to the listeners registered under its method. */
    public final void handleNotification(LspRequest message) {
        ListenerRegistry<?> registry = notificationRegistries.get(message.body.method);
        if (registry == null) {
            return;
        }
        for (Object listener : registry.listeners.toArray()) {
            if (listener instanceof NotificationListener) {
                ((NotificationListener) listener).onNotificationReceived(message);
            } else if (listener instanceof DiagnosticsListener) {
                ((DiagnosticsListener) listener).onNotificationReceived(message);
            }
        }
    }
}
