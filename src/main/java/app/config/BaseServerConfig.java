/*
 * Turns stored override strings into the server addresses the app reads. Each getter reads a key
 * from the BasicKeyValue store and uses it when non-empty. Otherwise it falls back to a default
 * from an abstract method the subclass supplies, or to a built-in value. Problem, course and
 * example addresses are all appended to getStaticResourceUrl, which itself prefers a stored prefix
 * for the current debug or release mode over getRawBaseUrl. Compiler addresses depend on the
 * language and on whether the device reports any 64-bit ABI, and the last four getters forward to
 * others under alternative names.
 */
package app.config;

import android.os.Build;

import com.prinovik.cppcoding.R;

import app.core.AppContext;
import app.interpreter.CompilerLanguage;
import keyvalue.BasicKeyValue;
import app.util.DeviceUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * 服务配置地址抽象基类
 *
 * 职责：
 * 1. 使用BasicKeyValue持久化存储配置
 * 2. 配置中的地址优先，为空时使用子类提供的默认地址
 * 3. 通过静态资源根目录拼接题目、课程、示例等地址
 * 4. 根据设备架构获取编译器URL
 */
public abstract class BaseServerConfig extends BasicKeyValue implements ServerUrlProvider {

    // ========================================
    // 基础地址获取method
    // ========================================

    /**
     * 获取静态资源根目录
     *
     * 实现：
     * - 根据 Debug/Release 读取 debugStaticResourceUrlPrefix 或 releaseStaticResourceUrlPrefix
     * - 为空时使用 getRawBaseUrl()
     */
    public final String getStaticResourceUrl() {
        // The mode comes from the environment captured in GlobalRefs, and it picks both the stored
        // key and the raw-base branch.
        boolean isDebug = GlobalRefs.channelSource.isDebug();
        String configurePrefix = getStringValue2(isDebug ? "debugStaticResourceUrlPrefix" : "releaseStaticResourceUrlPrefix");

        // 配置为空时使用 getRawBaseUrl() 作为 fallback
        return configurePrefix.length() > 0 ? configurePrefix : getRawBaseUrl(isDebug);
    }

    /**
     * 获取Raw文件基础地址
     *
     * @param debug 是否为Debug环境
     * @return Raw文件基础地址
     */
    public abstract String getRawBaseUrl(boolean debug);

    // ========================================
    // 配置 地址模板method
    // ========================================

    /**
     * 获取最新安装包信息地址（支持覆盖）
     *
     * 实现逻辑：
     * 1. 优先使用配置中的 newestPackageInfoUrl
     * 2. 配置为空时使用 getFallbackPackageInfoUrl()
     */
    @Override
    public final String getNewestPackageInfoUrl() {
        String configuredUrl = getStringValue2("newestPackageInfoUrl");
        if (configuredUrl.length() == 0) {
            GlobalRefs.channelSource.isDebug(); // 结果未使用
            configuredUrl = getFallbackPackageInfoUrl();
        }
        return configuredUrl;
    }

    /**
     * 默认的最新安装包信息地址
     */
    public abstract String getFallbackPackageInfoUrl();

    @Override
    public final String getAppIconUrl() {
        String configuredUrl = getStringValue2("appIconFileUrl");
        if (configuredUrl.length() == 0) {
            // 默认值：512x512 图标
            configuredUrl = "https://packages.example/vicode/release/vide_icon_512_512.png?version=latest";
        }
        return configuredUrl;
    }

    @Override
    public final String getApkDownloadPageUrl() {
        String configuredUrl = getStringValue2("apkDownloadPageUrl");
        return configuredUrl.length() == 0 ? getFallbackApkDownloadUrl() : configuredUrl;
    }

    /**
     * 默认的apk下载页地址
     */
    public abstract String getFallbackApkDownloadUrl();

    @Override
    public final String getQqGroupKey() {
        return getStringValue2("qqCommunicateGroupKey");
    }

    @Override
    public final String getSlogan() {
        String content = getStringValue2("sloganContent");

        // An empty stored slogan is replaced by a localized format string filled with the app
        // name; getCodeShareText below follows the same pattern.
        return content.length() == 0 ? String.format(AgreeCallback.getString(R.string.slogan_format_tips), AppContext.instance.getAppName()) : content;
    }

    @Override
    public final String getCodeShareText() {
        String content = getStringValue2("codeSharePublicityText");

        return content.length() == 0 ? String.format(AgreeCallback.getString(R.string.share_code_code_publicity_tips), AppContext.instance.getAppName()) : content;
    }

    @Override
    public final String getProblemUrl(int problemId) {
        return Intrinsics.stringPlus(getStaticResourceUrl(), "problems/") + problemId + "/";
    }

    @Override
    public final String getCoursesUrl() {
        return Intrinsics.stringPlus(getStaticResourceUrl(), "courses/contents.json");
    }

    @Override
    public final String getProblemContentUrl(int problemId) {
        // With a static root R/ and id 7, getProblemUrl gives R/problems/7/ and this gives
        // R/problems/7/problem_content.json.
        return Intrinsics.stringPlus(getProblemUrl(problemId), "problem_content.json");
    }


    @Override
    public final String getExamplesUrl() {
        return Intrinsics.stringPlus(getStaticResourceUrl(), "examples/");
    }

    @Override
    public final BaseServerConfig getBaseConfig() {
        return this;
    }

    /**
     * In debug builds the stored apiDocListUrl is ignored and the debug address is returned. In
     * release builds the stored value wins when non-empty, otherwise the release fallback is
     * returned.
     */
    public final String resolveApiDocUrl(String debugDefaultUrl, String releaseFallbackUrl) {
        Intrinsics.checkNotNullParameter(debugDefaultUrl, "debugValue");
        Intrinsics.checkNotNullParameter(releaseFallbackUrl, "defaultValue");

        if (GlobalRefs.channelSource.isDebug()) {
            return debugDefaultUrl;
        }

        String configuredUrl = getStringValue2("apiDocListUrl");
        return configuredUrl.length() == 0 ? releaseFallbackUrl : configuredUrl;
    }

    // ========================================
    // 编译器地址模板method
    // ========================================

    /**
     * 根据语言类型获取编译器URL
     *
     * 实现逻辑：
     * 1. 优先使用配置中对应架构的编译器URL
     * 2. 配置为空时使用子类提供的默认地址
     *
     * @param language 编译器语言
     * @return 对应语言的编译器URL，未找到时返回空字符串
     */
    @Override
    public final String getCompilerFileInfoUrl(CompilerLanguage language) {
        Intrinsics.checkNotNullParameter(language, "language");
        int sdkVersion = DeviceUtils.sdkVersionCode;
        String[] supported64BitAbis = Build.SUPPORTED_64_BIT_ABIS;
        Intrinsics.checkNotNullExpressionValue(supported64BitAbis, "SUPPORTED_64_BIT_ABIS");
        // True exactly when the device lists no 64-bit ABI. A device listing one gives length 1,
        // so the negation is true and XOR with true gives false, which selects the Arm64 keys and
        // defaults.
        boolean isArm32 = !(supported64BitAbis.length == 0) ^ true;

        // 尝试从配置中获取
        String storedUrl = "";
        // 根据语言类型获取对应的配置key
        String prefKey = "";
        // C and C++ share the clang keys, and Java has one key for both architectures. Any other
        // language leaves storedUrl empty and goes straight to the subclass default.
        if (Intrinsics.areEqual(language, CompilerLanguage.C) || Intrinsics.areEqual(language, CompilerLanguage.CPP)) {
            prefKey = isArm32 ? "clangCompilerFileInfoUrlArm32" : "clangCompilerFileInfoUrlArm64";
            storedUrl = getStringValue2(prefKey);
        } else if (Intrinsics.areEqual(language, CompilerLanguage.JAVA)) {
            prefKey = "javaCompilerFileInfoUrl";
            storedUrl = getStringValue2(prefKey);
        } else if (Intrinsics.areEqual(language, CompilerLanguage.PYTHON)) {
            prefKey = isArm32 ? "pythonCompilerFileInfoUrlArm32" : "pythonCompilerFileInfoUrlArm64";
            storedUrl = getStringValue2(prefKey);
        }

        if (storedUrl.length() > 0) {
            return storedUrl;
        }
        // A subclass default may be null, and that becomes an empty string here, so this method
        // does not return null.
        String defaultUrl = isArm32 ? getArm32CompilerUrl(language) : getAarch64CompilerUrl(language);
        return defaultUrl != null ? defaultUrl : "";
    }

    /**
     * 获取32位ARM架构的默认编译器URL
     */
    public abstract String getArm32CompilerUrl(CompilerLanguage language);

    /**
     * 获取64位ARM架构的默认编译器URL
     */
    public abstract String getAarch64CompilerUrl(CompilerLanguage language);

    @Override
    public String getApiDocListUrl() {
        // Debug and release both resolve to api_docs/api_doc_list.json under the static root, so
        // only a stored override in a release build changes the result.
        String staticResourceUrl = getStaticResourceUrl();
        return resolveApiDocUrl(
            Intrinsics.stringPlus(staticResourceUrl, "api_docs/api_doc_list.json"),
            Intrinsics.stringPlus(staticResourceUrl, "api_docs/api_doc_list.json")
        );
    }

    @Override
    public final String getStorageName() {
        return "ServerConfig";
    }

    /** The store's prefix is its storage name, so every override key reads "ServerConfig_<name>". */
    @Override
    public String getPrefixName() {
        return getStorageName();
    }

    /**
     * The four methods from here on are alternative names that return the same address as the
     * getter each calls.
     */
    @Override
    public final String getVersionCheckUrl() {
        return getNewestPackageInfoUrl();
    }

    @Override
    public final String getBaseUrl() {
        return getExamplesUrl();
    }

    @Override
    public final String getProblemResourceUrl(int problemId) {
        return getProblemUrl(problemId);
    }

    @Override
    public final String getCodeMarker() {
        return getCodeShareText();
    }
}
