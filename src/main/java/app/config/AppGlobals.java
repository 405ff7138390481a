/*
 * Holds the app-wide, replaceable service references in volatile static fields, each starting at a
 * default instance: server addresses, build environment, privacy consent, tab config, navigation
 * and language resources. Its static block also copies the language registry from
 * Logger.languageSource into CompilerLanguage's static fields.
 */
package app.config;

import java.util.ArrayList;
import java.util.List;

import app.action.AppAction;
import app.interpreter.CompilerLanguage;
import app.interpreter.LanguageSource;
import app.logger.Logger;
import app.res.ResourceUtils;

/**
 * 应用程序核心资源管理器
 *
 * 线程安全性说明：
 * - 使用 volatile 确保跨线程的可见性
 * - 读取操作无锁
 */
public final class AppGlobals {

    // ==================== 配置参数 ====================

    /**
     * 应用配置
     */
    public static volatile ServerUrlProvider serverUrlProvider = EmptyServerConfig.instance;

    /**
     * App 编译渠道参数
     */
    public static volatile AppEnvironment channelSource = ResourceUtils.appEnvironment;

    /**
     * 隐私合规参数
     */
    public static volatile PrivacyConsent privacyConsent = DefaultPrivacyConsent.instance;

    /**
     * 主页 Tab 配置
     */
    public static volatile DefaultTabConfig tabConfig = DefaultTabConfig.instance;

    public static volatile AppAction navigation = AppAction.instance;

    /**
     * Has no initializer, so it is null until some code assigns it.
     */
    public static volatile Object intrinsics;

    /**
     * 语言环境资源接口
     */
    public static volatile ResourceProvider resourceProvider = NullResourceProvider.instance;

    static {
        // The registry is assigned even when null. In that case the cache becomes an empty list
        // and CompilerLanguage.defaultLanguage is left as it was.
        LanguageSource registry = Logger.languageSource;
        CompilerLanguage.registry = registry;

        // 初始化缓存
        ArrayList<CompilerLanguage> cached = new ArrayList<>();
        if (registry != null) {
            cached.addAll(registry.getLanguages());
            CompilerLanguage.defaultLanguage = registry.getDefaultLanguage();
        }
        CompilerLanguage.cachedLanguages = cached;
    }
}
