/*
 * Copies each AppGlobals reference into a final field once, when this class initialises.
 * Reassigning an AppGlobals field afterwards is not seen here, so code reading GlobalRefs keeps
 * the values present at that moment.
 */
package app.config;

import app.action.AppAction;

public final class GlobalRefs {

    // ==================== 配置参数 ====================

    /**
     * 应用配置
     */
    public static final ServerUrlProvider serverUrlProvider = AppGlobals.serverUrlProvider;

    /**
     * App 编译渠道参数
     */
    public static final AppEnvironment channelSource = AppGlobals.channelSource;

    /**
     * 隐私合规参数
     */
    public static final PrivacyConsent privacyConsent = AppGlobals.privacyConsent;

    /**
     * 主页 Tab 配置
     */
    public static final DefaultTabConfig tabConfig = AppGlobals.tabConfig;

    public static final AppAction navigation = AppGlobals.navigation;

    public static final Object intrinsics = AppGlobals.intrinsics;

    /**
     * 语言环境资源接口
     */
    public static final ResourceProvider resourceProvider = AppGlobals.resourceProvider;

}
