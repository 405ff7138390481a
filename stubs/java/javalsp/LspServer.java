package javalsp;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the in-app Java language server (a whole compiler-backed server is not rebuilt):
 * speaks Content-Length framed JSON-RPC on the client's socket, keeps the documents it is sent,
 * and completes the word at a position from the document's own identifiers and Java's keywords.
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
                    break;
                case "textDocument/didChange":
                    JsonArray changes = params.getAsJsonArray("contentChanges");
                    documents.put(uri(params), changes.get(changes.size() - 1).getAsJsonObject().get("text").getAsString());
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
