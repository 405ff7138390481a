package app.action;

import app.privacy.PrivacyDialogCallback;
import app.util.ListenerRegistry;

/**
 * Tells a privacy listener that the user declined.
 */
public final class AppAction implements ListenerRegistry.Action<PrivacyDialogCallback> {

    public static final AppAction instance = new AppAction();

    @Override
    public void invoke(PrivacyDialogCallback listener) {
        listener.onDeny();
    }
}
