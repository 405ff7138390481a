/*
 * Declares the workspace/didChangeConfiguration notification, which carries
 * DidChangeConfigurationParams and has no request id.
 */
package app.payload;

import com.pelvimex.lspclient.bean.DidChangeConfigurationParams;

public final class DidChangeConfigurationNotification extends BasicPayloadSizer<DidChangeConfigurationParams>{
    public DidChangeConfigurationNotification() {
    super("workspace/didChangeConfiguration");
}
}
