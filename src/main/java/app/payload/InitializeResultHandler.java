/*
 * Supplies InitializeResult as the class that an initialize response is read into.
 */
package app.payload;

import com.pelvimex.lspclient.bean.InitializeResult;

public final class InitializeResultHandler extends LspRequest<InitializeResult>{
    @Override
    public final Class<InitializeResult> responseClass() {
        return InitializeResult.class;
    }
}
