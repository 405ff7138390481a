package app.config;

import app.privacy.PrivacyDialogCallback;
import app.res.ResourceUtils;
import app.util.ListenerRegistry;

/**
 * Tells a privacy listener that the user agreed; also reads the app's strings for this package.
 */
public final class AgreeCallback implements ListenerRegistry.Action<PrivacyDialogCallback> {

    @Override
    public void invoke(PrivacyDialogCallback listener) {
        listener.onAgree();
    }

    public static String getString(int resId) {
        return ResourceUtils.getString(resId);
    }
}
