package app.config;

import android.content.Context;

import app.base.SaveStateCallback;
import app.garvira.UiTask;

/**
 * 隐私合规能力。
 */
public interface PrivacyConsent {
    /** 用户是否已经同意隐私说明 */
    boolean isPrivacyAgreed();

    void showPrivacyDialog(Context context, SaveStateCallback callback);

    /**
     * The task runs at once when consent is already given. Otherwise it is deferred until a
     * privacy-state listener fires.
     */
    void runAfterConsent(UiTask action);

    void showPrivacyPolicy(Context context);

    void showUserAgreement(Context context);

    /** The user agreement page, under the name the about page uses. */
    default void showUserProtocol(Context context) {
        showUserAgreement(context);
    }

    /** The privacy policy page, under the name the about page uses. */
    default void showPrivacyProtocol(Context context) {
        showPrivacyPolicy(context);
    }
}
