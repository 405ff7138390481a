package app.privacy;

/**
 * Base PrivacyStateListener that fixes onDeny as a final no-op for subclasses.
 */
public abstract class PrivacyDialogCallbackAdapter implements PrivacyStateListener {

    @Override
    public final void onDeny() {
    }
}
