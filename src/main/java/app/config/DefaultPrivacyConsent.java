package app.config;

/**
 * 隐私合规默认实现
 */
public final class DefaultPrivacyConsent extends PrivacyConsentPresenter {

    /**
     * 单例实例
     */
    public static final DefaultPrivacyConsent instance = new DefaultPrivacyConsent();

}
