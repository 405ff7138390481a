/*
 * Handles the privacy dialog's two buttons. Each one dismisses the dialog, stores the choice,
 * notifies the presenter's listeners and then forwards to the caller's callback if one was given.
 * Refusing also asks AppContext to exit the app before that forward.
 */
package app.config;

import app.action.AppAction;
import app.base.SaveStateCallback;
import app.core.AppContext;
import app.privacy.PrivacyDialog;
import app.settings.AppSettings;
import dialog.ButtonListener;

public final class PrivacyDialogCallback implements ButtonListener<PrivacyDialog> {

    public final PrivacyConsentPresenter presenter;
    public final ButtonListener<PrivacyDialog> callback;

    /**
     * The callback may be null; both handlers check it before forwarding.
     */
    public PrivacyDialogCallback(PrivacyConsentPresenter presenter, SaveStateCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public final void onPositive(PrivacyDialog dialog) {
        dialog.dismiss();
        // The flag is written before listeners are notified, so any listener that checks
        // isPrivacyAgreed already sees true.
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        presenter.notifyListeners(new AgreeCallback());
        ButtonListener listener = callback;
        if (listener != null) {
            listener.onPositive(dialog);
        }
    }

    @Override
    public final void onNegative(PrivacyDialog dialog) {
        dialog.dismiss();
        AppSettings.instance.putBoolean("agree_user_privacy", false);
        presenter.notifyListeners(new AppAction());
        AppContext.instance.getClass();
        AppContext.exitApp(true);
        ButtonListener listener = callback;
        if (listener != null) {
            listener.onNegative(dialog);
        }
    }
}
