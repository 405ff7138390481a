package lint;

import com.pelvimex.lspclient.bean.PublishDiagnosticsParams;

import app.payload.LspRequest;
import app.util.ListenerRegistry;

/**
 * Receives the diagnostics a language server publishes for a project's documents (registered
 * under textDocument/publishDiagnostics in the client's notification registries).
 */
public interface DiagnosticsListener extends ListenerRegistry.Listener {
    void onNotificationReceived(LspRequest<PublishDiagnosticsParams> notification);
}
