/*
 * Provides a BaseServerConfig whose defaults are all empty; it is the initial
 * AppGlobals.serverUrlProvider. With no stored overrides, the static root is empty, so
 * getProblemUrl(7) gives just problems/7/. Compiler addresses come back as empty strings, because
 * the null defaults are converted in the base class.
 */
package app.config;

import app.interpreter.CompilerLanguage;
import kotlin.jvm.internal.Intrinsics;

/**
 * 服务配置地址空配置类
 *
 * 所有默认地址均为空字符串，默认编译器地址为 null
 */
public final class EmptyServerConfig extends BaseServerConfig {

    /**
     * 单例实例
     */
    public static final EmptyServerConfig instance = new EmptyServerConfig();

    @Override
    public final String getFallbackApkDownloadUrl() {
        return "";
    }

    @Override
    public final String getArm32CompilerUrl(CompilerLanguage language) {
        Intrinsics.checkNotNullParameter(language, "language");
        return null;
    }

    @Override
    public final String getAarch64CompilerUrl(CompilerLanguage language) {
        Intrinsics.checkNotNullParameter(language, "language");
        return null;
    }

    @Override
    public final String getRawBaseUrl(boolean isDebug) {
        return "";
    }

    @Override
    public final String getFallbackPackageInfoUrl() {
        return "";
    }

    @Override
    public final String getSettingsUrl() {
        return "";
    }

}
