/*
 * Click handler for the panel button in the code-share flow: it sends the editor's current code to
 * the share service on channel 4 with the biz's result listener, then dismisses the panel,
 * allowing state loss.
 */
package app.share;

import android.view.View;

import app.dialog.OpenWechatPanelFragment;
import app.log.Logger;
import app.model.SharePayload;
import app.widget.DebouncedClickListener;

public final class CodeShareClickListener extends DebouncedClickListener {

    private final CodeShareBiz biz;
    private final OpenWechatPanelFragment dialog;

    public CodeShareClickListener(final CodeShareBiz biz, final OpenWechatPanelFragment dialog) {
        // No delegate is passed; the click work is done in the overridden onDebouncedClick.
        super(null);
        this.biz = biz;
        this.dialog = dialog;
    }

    @Override
    public final void onDebouncedClick(final View v) {
        super.onDebouncedClick(v);
        Logger.dispatchShare(new SharePayload(biz.codesEditor.getCodes().toString(), 4), biz.shareResultListener);
        dialog.dismissAllowingStateLoss();
    }
}
