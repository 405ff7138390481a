/*
 * Stand-in for the app's content servers (files.example, raw.files.example, packages.example):
 * a loopback HTTP server that serves the files of one folder (stubs/content by default) at the
 * URL paths the app requests, e.g. /main/courses/contents.json or /releases/download/... . The
 * app is pointed at it through its own stored server-URL overrides (store "ServerConfig").
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import com.tencent.mmkv.MMKV;

import store.KvStore;

public final class ContentServer implements Closeable {

    /** The data folder, relative to the project directory. */
    public static final String DEFAULT_ROOT = "stubs/content";

    public final File root;
    private final HttpServer server;

    public ContentServer(File root) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public static ContentServer start() throws IOException {
        return new ContentServer(new File(DEFAULT_ROOT));
    }

    /** The address of a path on this server, e.g. url("/main/") gives http://127.0.0.1:port/main/. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * The app's stored server-URL overrides (store "ServerConfig", keys as BaseServerConfig reads
     * them) that point every overridable content address at this server.
     */
    public Map<String, String> overrides() {
        String compilers = "/releases/download/compiler_v1.0/";
        Map<String, String> urls = new LinkedHashMap<>();
        urls.put("releaseStaticResourceUrlPrefix", url("/main/"));
        urls.put("debugStaticResourceUrlPrefix", url("/debug/"));
        urls.put("apiDocListUrl", url("/releases/download/document_v1.0/api_doc_list.json"));
        urls.put("newestPackageInfoUrl", url("/vicode/release/newest_package_info.json"));
        urls.put("appIconFileUrl", url("/vicode/release/vide_icon_512_512.png"));
        urls.put("apkDownloadPageUrl", url("/vicode/release/"));
        urls.put("clangCompilerFileInfoUrlArm32", url(compilers + "clang_compiler_file_info_arm32_google.json"));
        urls.put("clangCompilerFileInfoUrlArm64", url(compilers + "clang_compiler_file_info_aarch64_google.json"));
        urls.put("javaCompilerFileInfoUrl", url(compilers + "java_compiler_file_info_google.json"));
        urls.put("pythonCompilerFileInfoUrlArm32", url(compilers + "python_interpreter_file_info_arm32_google.json"));
        urls.put("pythonCompilerFileInfoUrlArm64", url(compilers + "python_interpreter_file_info_aarch64_google.json"));
        return urls;
    }

    /** Stores the overrides in the app's default key-value store (set up when the app starts). */
    public void pointApp() {
        MMKV kv = KvStore.kvIns;
        for (Map.Entry<String, String> entry : overrides().entrySet()) {
            kv.encode("ServerConfig_" + entry.getKey(), entry.getValue());
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            File file = new File(root, URI.create(exchange.getRequestURI().getRawPath()).getPath()).getCanonicalFile();
            boolean inside = file.toPath().startsWith(root.toPath());
            if (!method.equals("GET") && !method.equals("HEAD")) {
                exchange.sendResponseHeaders(405, -1);
            } else if (!inside || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
                exchange.sendResponseHeaders(200, method.equals("HEAD") ? -1 : body.length);
                if (method.equals("GET")) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".zip")) return "application/zip";
        if (name.endsWith(".md") || name.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
