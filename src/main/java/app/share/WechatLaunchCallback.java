/*
 * Click listener for the panel's open button: it starts the hard-coded launcher component as a new
 * task from the application context. It then logs either a success result or a not-installed
 * result, and dismisses the panel in both cases.
 */
package app.share;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.prinovik.cppcoding.R;

import app.config.Dimens;
import app.core.AppContext;
import app.dialog.OpenWechatPanelFragment;
import app.log.Logger;
import app.sharing.ShareResult;
import app.widget.DebouncedClickListener;

public final class WechatLaunchCallback extends DebouncedClickListener {

    private final String shareMessage;
    private final OpenWechatPanelFragment panel;

    public WechatLaunchCallback(final String shareMessage, final OpenWechatPanelFragment panel) {
        super(null);
        this.shareMessage = shareMessage;
        this.panel = panel;
    }

    @Override
    public final void onDebouncedClick(final View v) {
        super.onDebouncedClick(v);
        final AppContext context = AppContext.instance;
        final Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is required because the start comes from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
        // tryStartActivity reports whether the start happened. Either way the outcome is only
        // logged; no result is passed to a listener.
        if (Dimens.tryStartActivity(context, intent)) {
            Logger.debug("ShareResultCallback", "onShareSucceed() called with: shareResult = " + new ShareResult());
        } else {
            Logger.debug("ShareResultCallback", "onShareFailed() called with: shareResult = "
                    + new ShareResult(-6, Dimens.getString(R.string.not_install_wechat_tips)));
        }
        // The panel closes whatever the launch outcome, allowing state loss.
        panel.dismissAllowingStateLoss();
    }
}
