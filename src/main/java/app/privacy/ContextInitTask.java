package app.privacy;

import android.content.Context;

import app.config.GlobalRefs;
import app.config.PrivacyConsent;

/**
 * Click action for the user-agreement link in PrivacyDialog. When run, it asks the global privacy
 * consent object to show the agreement in the dialog's context.
 */
public final class ContextInitTask implements Runnable {
    public final PrivacyDialog dialog;

    public ContextInitTask(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        PrivacyConsent consent = GlobalRefs.privacyConsent;
        Context context = dialog.getContext();
        consent.showUserAgreement(context);
    }
}
