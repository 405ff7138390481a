package app.config;

import app.garvira.UiTask;
import app.privacy.PrivacyDialogCallbackAdapter;

/**
 * 隐私状态回调时执行某个动作
 */
public final class PrivacyAgreeAction extends PrivacyDialogCallbackAdapter {

    public final Runnable action;

    /**
     * The wrapped task runs when onAgree is delivered, not when the listener is created.
     */
    public PrivacyAgreeAction(UiTask action) {
        this.action = action;
    }


    @Override
    public final void onAgree() {
        action.run();
    }
}
