/*
 * Receives the language server's completion reply for one CompletionTask run. Each returned item
 * is passed through the owning completer's acceptItem, and accepted items are converted with
 * createItem for the typed prefix. Non-null results are appended to the list that completeByLsp
 * returns. Both the error path and the response path count down the latch, releasing the handler
 * thread that waits in completeByLsp.
 */
package app.completion;

import app.payload.LspRequest;
import app.payload.RequestPayloadSizer;

import com.pelvimex.lspclient.bean.CompletionItem;
import com.pelvimex.lspclient.bean.CompletionList;
import com.pelvimex.lspclient.bean.CompletionParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import logging.Logger;

public final class LspCompletionCallback extends Logger<CompletionParams, CompletionList> {

    public final CountDownLatch latch;

    public final BasicCodeCompleter.CompletionTask owner;
    public final String prefix;

    /**
     * The same list object completeByLsp returns, so items added here become visible to that
     * thread after the latch opens.
     */
    public final List results;

    public LspCompletionCallback(BasicCodeCompleter.CompletionTask owner, CountDownLatch latch, String prefix, ArrayList<CompletionResult> mainAdapterList) {
        super();
        this.owner = owner;
        this.latch = latch;
        this.prefix = prefix;
        results = mainAdapterList;
    }

    @Override
    public final void onError(RequestPayloadSizer<CompletionParams, CompletionList> params, LspRequest<CompletionList> rsp) {
        super.onError(params, rsp);
        latch.countDown();
    }

    @Override
    public final void onResponse(RequestPayloadSizer<CompletionParams, CompletionList> params, LspRequest<CompletionList> rsp) {
        super.onResponse(params, rsp);
        var completionList = rsp.body.getParams();
        // A reply with no list adds nothing but still releases the waiter.
        if (completionList != null) {
            var itemList = completionList.getItems();
            for (CompletionItem item : itemList) {
                if (owner.completer.acceptItem(item)) {
                    var completionItem = owner.completer.createItem(prefix, item);
                    if (completionItem != null) {
                        results.add(completionItem);
                    }
                }
            }
        }
        // Counted down only after all items have been added, so the waiting thread sees the
        // finished list.
        latch.countDown();
    }
}
