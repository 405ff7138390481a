package app.privacy;

/**
 * A listener kept by the privacy consent presenter until the user agrees or declines.
 */
public interface PrivacyStateListener extends PrivacyDialogCallback {
}
