/*
 * Exposes one eagerly created shared instance of a PrivacyConsentPresenter subclass.
 */
package app.config2;

import app.config.PrivacyConsentPresenter;

public final class DefaultConfig extends PrivacyConsentPresenter {
    public static final DefaultConfig INSTANCE = new DefaultConfig();
}
