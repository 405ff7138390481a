/*
 * Declares the LSP initialize request, which sends InitializeParams under the given id and expects
 * an InitializeResult.
 */
package app.payload;

import com.pelvimex.lspclient.bean.InitializeParams;
import com.pelvimex.lspclient.bean.InitializeResult;

    public final class InitializeRequest extends RequestPayloadSizer<InitializeParams,InitializeResult> {
        public InitializeRequest(int id) {
            super("initialize",id);
        }
    }
