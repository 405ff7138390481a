package javalsp;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.source.util.JavacTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

/**
 * Stand-in for the in-app Java language server (a whole compiler-backed server is not rebuilt):
 * speaks Content-Length framed JSON-RPC on the client's socket, keeps the documents it is sent,
 * completes the word at a position from the document's own identifiers and Java's keywords, and
 * publishes the errors of each document it is sent as the JDK's compiler finds them.
 * Returns when the client sends exit or closes the socket.
 */
public final class LspServer {
    private static final String[] KEYWORDS = ("abstract boolean break byte case catch char class continue default do "
            + "double else extends final finally float for if implements import instanceof int interface long new "
            + "package private protected public return short static super switch this throw throws try void while")
            .split(" ");
    private static final Pattern WORD = Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*");

    public final Map<String, String> documents = new ConcurrentHashMap<>();
    public final Map<String, JsonElement> settings = new ConcurrentHashMap<>();
    private OutputStream out;

    public void start(ServerCallbacks callbacks, InputStream in, OutputStream out) throws IOException {
        this.out = out;
        String text;
        while ((text = read(in)) != null) {
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            String method = message.has("method") ? message.get("method").getAsString() : "";
            JsonObject params = message.has("params") && message.get("params").isJsonObject()
                    ? message.getAsJsonObject("params") : new JsonObject();
            JsonElement result = JsonNull.INSTANCE;
            switch (method) {
                case "initialize":
                    JsonObject capabilities = new JsonObject();
                    capabilities.addProperty("textDocumentSync", 1);
                    capabilities.add("completionProvider", new JsonObject());
                    JsonObject initialized = new JsonObject();
                    initialized.add("capabilities", capabilities);
                    result = initialized;
                    break;
                case "textDocument/didOpen":
                    JsonObject item = params.getAsJsonObject("textDocument");
                    documents.put(item.get("uri").getAsString(), item.get("text").getAsString());
                    publishDiagnostics(item.get("uri").getAsString());
                    break;
                case "textDocument/didChange":
                    JsonArray changes = params.getAsJsonArray("contentChanges");
                    documents.put(uri(params), changes.get(changes.size() - 1).getAsJsonObject().get("text").getAsString());
                    publishDiagnostics(uri(params));
                    break;
                case "textDocument/didClose":
                    documents.remove(uri(params));
                    break;
                case "workspace/didChangeConfiguration":
                    for (Map.Entry<String, JsonElement> e : params.getAsJsonObject("settings").entrySet()) {
                        settings.put(e.getKey(), e.getValue());
                    }
                    break;
                case "textDocument/completion":
                    result = complete(documents.get(uri(params)), params.getAsJsonObject("position"));
                    break;
                case "exit":
                    return;
                default:
                    break;
            }
            if (message.has("id")) {
                JsonObject response = new JsonObject();
                response.addProperty("jsonrpc", "2.0");
                response.add("id", message.get("id"));
                response.add("result", result);
                write(response.toString());
            }
        }
    }

    private static String uri(JsonObject params) {
        return params.getAsJsonObject("textDocument").get("uri").getAsString();
    }

    /** The document's identifiers and the keywords that start with the word before the position. */
    private static JsonObject complete(String document, JsonObject position) {
        JsonArray items = new JsonArray();
        if (document != null) {
            String[] lines = document.split("\n", -1);
            int line = position.get("line").getAsInt();
            String head = line < lines.length ? lines[line] : "";
            head = head.substring(0, Math.min(position.get("character").getAsInt(), head.length()));
            Matcher last = Pattern.compile("[A-Za-z0-9_$]*$").matcher(head);
            String prefix = last.find() ? last.group() : "";
            TreeSet<String> words = new TreeSet<>();
            Matcher m = WORD.matcher(document);
            while (m.find()) words.add(m.group());
            for (String k : KEYWORDS) words.add(k);
            words.remove(prefix);
            for (String word : words) {
                if (!word.startsWith(prefix)) continue;
                JsonObject item = new JsonObject();
                item.addProperty("label", word);
                item.addProperty("kind", java.util.Arrays.asList(KEYWORDS).contains(word) ? 14 : 1);
                item.addProperty("insertText", word);
                items.add(item);
            }
        }
        JsonObject list = new JsonObject();
        list.addProperty("isIncomplete", false);
        list.add("items", items);
        return list;
    }

    /**
     * Compiles the document in the process (javac's analysis, no class files) against the
     * configuration's bootstrap jar once it is sent, and publishes its errors, an empty list when
     * there are none.
     */
    private void publishDiagnostics(String uri) throws IOException {
        String text = documents.get(uri);
        JavaFileObject source = new SimpleJavaFileObject(URI.create(uri), JavaFileObject.Kind.SOURCE) {
            @Override
            public CharSequence getCharContent(boolean ignoreEncodingErrors) {
                return text;
            }
        };
        List<String> options = new ArrayList<>(List.of("-proc:none", "-Xlint:-options"));
        JsonElement jar = settings.get("bootstrap_jar_path");
        if (jar != null) options.addAll(List.of("-source", "8", "-target", "8", "-bootclasspath", jar.getAsString()));
        DiagnosticCollector<JavaFileObject> found = new DiagnosticCollector<>();
        ((JavacTask) ToolProvider.getSystemJavaCompiler().getTask(null, null, found, options, null,
                Collections.singletonList(source))).analyze();
        JsonArray diagnostics = new JsonArray();
        for (Diagnostic<? extends JavaFileObject> d : found.getDiagnostics()) {
            if (d.getKind() != Diagnostic.Kind.ERROR) continue;
            JsonObject range = new JsonObject();
            range.add("start", position(text, d.getStartPosition()));
            range.add("end", position(text, d.getEndPosition()));
            JsonObject diagnostic = new JsonObject();
            diagnostic.add("range", range);
            diagnostic.addProperty("severity", 1);
            diagnostic.addProperty("message", d.getMessage(null));
            diagnostics.add(diagnostic);
        }
        JsonObject params = new JsonObject();
        params.addProperty("uri", uri);
        params.add("diagnostics", diagnostics);
        JsonObject notification = new JsonObject();
        notification.addProperty("jsonrpc", "2.0");
        notification.addProperty("method", "textDocument/publishDiagnostics");
        notification.add("params", params);
        write(notification.toString());
    }

    /** The 0-based line and character of an offset in the text (a missing offset is the start). */
    private static JsonObject position(String text, long offset) {
        int at = (int) Math.max(0, Math.min(offset, text.length()));
        JsonObject position = new JsonObject();
        position.addProperty("line", text.substring(0, at).split("\n", -1).length - 1);
        position.addProperty("character", at - text.lastIndexOf('\n', at - 1) - 1);
        return position;
    }

    private synchronized void write(String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        out.write(("Content-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    private static String read(InputStream in) throws IOException {
        int length = -1;
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        while (true) {
            int b = in.read();
            if (b < 0) return null;
            if (b == '\r') continue;
            if (b != '\n') {
                line.write(b);
                continue;
            }
            String header = line.toString("US-ASCII");
            line.reset();
            if (header.isEmpty() && length >= 0) break;
            if (header.regionMatches(true, 0, "Content-Length:", 0, 15)) length = Integer.parseInt(header.substring(15).trim());
        }
        byte[] body = new byte[length];
        for (int n = 0; n < length; ) {
            int r = in.read(body, n, length - n);
            if (r < 0) return null;
            n += r;
        }
        return new String(body, StandardCharsets.UTF_8);
    }
}
