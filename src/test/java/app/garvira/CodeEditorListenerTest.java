/*
 * Runs the editor's JSON-RPC client against a clangd process started in a temporary folder, with
 * the client reading the process's stdout and writing to its stdin. The main test follows the LSP
 * order: an initialize request and its response, the initialized notification, didOpen for a C
 * file, and a completion request after "p.". It then keeps reading until a publishDiagnostics
 * notification reaches a registered listener. responseTo returns the reply whose id matches the
 * request and dispatches any notifications that arrive before it. The second test feeds a cut-off
 * message and checks that the client stops running.
 */
package app.garvira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pelvimex.lspclient.bean.CompletionContext;
import com.pelvimex.lspclient.bean.CompletionItem;
import com.pelvimex.lspclient.bean.CompletionList;
import com.pelvimex.lspclient.bean.CompletionParams;
import com.pelvimex.lspclient.bean.DidOpenTextDocumentParams;
import com.pelvimex.lspclient.bean.InitializeParams;
import com.pelvimex.lspclient.bean.InitializeResult;
import com.pelvimex.lspclient.bean.Position;
import com.pelvimex.lspclient.bean.PublishDiagnosticsParams;
import com.pelvimex.lspclient.bean.TextDocumentIdentifier;
import com.pelvimex.lspclient.bean.TextDocumentItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.notification.NotificationListener;
import app.payload.CompletionRequest;
import app.payload.DidOpenTextDocumentNotification;
import app.payload.InitializeRequest;
import app.payload.InitializedNotification;
import app.payload.LspRequest;
import app.payload.RequestPayloadSizer;
import app.util.ListenerRegistry;

/** The JSON-RPC client over a real C language server (Debian's clangd, which bin/garvira hands on to). */
@RunWith(RobolectricTestRunner.class)
public class CodeEditorListenerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Process server;
    /**
     * One client is shared by a test's steps, and each test sets its input, output and running
     * fields directly.
     */
    private final CodeEditorListener client = new CodeEditorListener() {
    };

    @After
    public void stopServer() {
        // Only the first test starts a process, so server stays null in the second.
        if (server != null) server.destroy();
    }

    /** Reads until the response to the request arrives, handing notifications on. */
    private LspRequest responseTo(RequestPayloadSizer request) throws Exception {
        while (true) {
            LspRequest message = client.readResponse();
            // Null reads are retried, and replies to other ids are dropped. The loop ends only on
            // the matching response.
            if (message == null) continue;
            if (message.body.isNotification()) client.handleNotification(message);
            else if (message.body.getId() == request.getId()) return message;
        }
    }

    @Test
    public void initializesOpensAndCompletesWithDiagnostics() throws Exception {
        // clangd is looked up on PATH, and its working directory is the temporary folder that also
        // serves as the workspace root.
        server = new ProcessBuilder("clangd").directory(folder.getRoot()).start();
        client.input = server.getInputStream();
        client.output = server.getOutputStream();
        client.running = true;

        // getAndIncrement hands this request the current id and advances the counter, so the
        // completion request later gets a different id.
        InitializeRequest initialize = new InitializeRequest(client.nextRequestId.getAndIncrement());
        initialize.setPayload(new InitializeParams(CodeEditorListener.toUri(folder.getRoot().getPath())));
        client.sendRequest(initialize);
        LspRequest initialized = responseTo(initialize);
        assertTrue(initialized.body.responseIsSucceed());
        // The completionProvider capability must be present before completion is asked of the
        // server.
        assertNotNull(((InitializeResult) initialized.body.getParams()).getCapabilities().get("completionProvider"));
        InitializedNotification done = new InitializedNotification();
        done.setPayload(new HashMap<>());
        client.sendNotification(done);

        List<PublishDiagnosticsParams> published = new ArrayList<>();
        ListenerRegistry<NotificationListener<PublishDiagnosticsParams>> registry = new ListenerRegistry<>(true);
        registry.addListener(new NotificationListener<PublishDiagnosticsParams>() {
            @Override
            public void onNotificationReceived(LspRequest<PublishDiagnosticsParams> notification) {
                published.add(notification.body.getParams());
            }
        });
        // handleNotification delivers notifications to this registry by their method name, and the
        // listener collects each diagnostics payload.
        client.notificationRegistries.put("textDocument/publishDiagnostics", registry);

        String path = new File(folder.getRoot(), "main.c").getPath();
        // The second line stops at "p.", which gives a member completion. The third line uses an
        // undeclared name, so diagnostics are published.
        String code = "struct point { int xpos; int ypos; };\nint main() { struct point p; p.\n  return undefined_name; }\n";
        DidOpenTextDocumentNotification open = new DidOpenTextDocumentNotification();
        open.setPayload(new DidOpenTextDocumentParams(new TextDocumentItem(CodeEditorListener.toUri(path), "c", 1, code)));
        client.sendNotification(open);

        CompletionRequest completion = new CompletionRequest(client.nextRequestId.getAndIncrement());
        CompletionParams params = new CompletionParams(new TextDocumentIdentifier(CodeEditorListener.toUri(path)), new Position(1, 32));
        // Trigger kind 1 is an invoked completion in the LSP numbering.
        params.setContext(new CompletionContext(1));
        completion.setPayload(params);
        client.sendRequest(completion);
        LspRequest completed = responseTo(completion);
        List<String> labels = new ArrayList<>();
        for (CompletionItem item : ((CompletionList) completed.body.getParams()).getItems()) labels.add(item.getLabel().trim());
        // The label list serves as the failure message.
        assertTrue(labels.toString(), labels.contains("xpos") && labels.contains("ypos"));

        // Diagnostics may come after the completion reply, so reading goes on and notifications
        // are dispatched until the listener has stored one.
        while (published.isEmpty()) {
            LspRequest message = client.readResponse();
            if (message != null && message.body.isNotification()) client.handleNotification(message);
        }
        assertEquals(CodeEditorListener.toUri(path), published.get(0).getUri());
        assertFalse(published.get(0).getDiagnostics().isEmpty());
    }

    @Test
    public void endOfTheServerOutputStopsTheClient() throws Exception {
        // The header announces 40 bytes, but only the 10 bytes of {"jsonrpc" follow, so the stream
        // ends partway through the body.
        client.input = new java.io.ByteArrayInputStream("Content-Length: 40\r\n\r\n{\"jsonrpc\"".getBytes());
        client.running = true;
        try {
            // An EOFException is accepted here. Either way, the client must end up no longer
            // running.
            client.readResponse();
        } catch (java.io.EOFException expected) {
        }
        assertFalse(client.running);
    }
}
