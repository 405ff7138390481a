package app.privacy;

import app.util.ListenerRegistry;

/**
 * A registry listener type with separate callbacks for deny and agree.
 */
public interface PrivacyDialogCallback extends ListenerRegistry.Listener {

    void onDeny();

    void onAgree();
}
