/*
 * Supplies CompletionList as the class that a completion response is read into.
 */
package app.payload;

import com.pelvimex.lspclient.bean.CompletionList;

public final class CompletionResultHandler extends LspRequest<CompletionList>{
    @Override
    public final Class<CompletionList> responseClass() {
        return CompletionList.class;
    }
}
