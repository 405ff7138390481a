/*
 * Declares the LSP textDocument/completion request, which sends CompletionParams under the given
 * id and expects a CompletionList.
 */
package app.payload;

import com.pelvimex.lspclient.bean.CompletionList;
import com.pelvimex.lspclient.bean.CompletionParams;

public final class CompletionRequest extends RequestPayloadSizer<CompletionParams, CompletionList> {
    public CompletionRequest(int id) {
        super("textDocument/completion",id);
    }
}
