package app.privacy;

import android.content.Context;

import app.config.GlobalRefs;
import app.config.PrivacyConsent;

/**
 * Click action for the privacy-policy link in PrivacyDialog. When run, it asks the global privacy
 * consent object to show the policy in the dialog's context.
 */
public final class ContextCheckTask implements Runnable {
    public final PrivacyDialog dialog;

    public ContextCheckTask(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        PrivacyConsent consent = GlobalRefs.privacyConsent;
        Context context = dialog.getContext();
        consent.showPrivacyPolicy(context);
    }
}
