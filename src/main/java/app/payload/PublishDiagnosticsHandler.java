/*
 * Supplies PublishDiagnosticsParams as the class that a diagnostics notification is read into.
 */
package app.payload;

import com.pelvimex.lspclient.bean.PublishDiagnosticsParams;

public final class PublishDiagnosticsHandler extends LspRequest<PublishDiagnosticsParams>{
    @Override
    public final Class<PublishDiagnosticsParams> responseClass() {
        return PublishDiagnosticsParams.class;
    }
}
