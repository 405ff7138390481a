/*
 * Gives BaseServerConfig concrete defaults: per-architecture maps from compiler language to a
 * file-info document address, a raw base that switches folder by debug flag, a fixed settings
 * address and a fixed API document list address. C and C++ share an address in each map, and Java
 * uses the same address for both architectures. Stored overrides handled by the base class still
 * take precedence, except for the settings address, which reads no stored key.
 */
package app.config;

import kotlin.collections.MapsKt;
import app.interpreter.CompilerLanguage;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

/**
 * 远程 URL 配置基类
 *
 * 职责：
 * 1. 按架构提供编译器资源信息文件的默认地址
 * 2. 提供 Raw 文件基础地址、设置地址和 API 文档列表地址的默认值
 *
 * 设计要点：
 * - Debug 和 Release 环境使用不同的分支
 */
public abstract class RemoteUrlConfig extends BaseServerConfig {

    // ========================================
    // 编译器资源地址（静态配置）
    // ========================================

    public final Map<CompilerLanguage, String> arm32CompilerUrls;
    public final Map<CompilerLanguage, String> aarch64CompilerUrls;

    /**
     * Both maps are built per instance and have four entries each; a language other than C, C++,
     * Java or Python finds no entry.
     */
    public RemoteUrlConfig() {
        this.arm32CompilerUrls = MapsKt.mapOf(
            new Pair<>(CompilerLanguage.C,
                "https://files.example/releases/download/compiler_v1.0/clang_compiler_file_info_arm32_google.json"),
            new Pair<>(CompilerLanguage.CPP,
                "https://files.example/releases/download/compiler_v1.0/clang_compiler_file_info_arm32_google.json"),
            new Pair<>(CompilerLanguage.JAVA,
                "https://files.example/releases/download/compiler_v1.0/java_compiler_file_info_google.json"),
            new Pair<>(CompilerLanguage.PYTHON,
                "https://files.example/releases/download/compiler_v1.0/python_interpreter_file_info_arm32_google.json")
        );

        this.aarch64CompilerUrls = MapsKt.mapOf(
            new Pair<>(CompilerLanguage.C,
                "https://files.example/releases/download/compiler_v1.0/clang_compiler_file_info_aarch64_google.json"),
            new Pair<>(CompilerLanguage.CPP,
                "https://files.example/releases/download/compiler_v1.0/clang_compiler_file_info_aarch64_google.json"),
            new Pair<>(CompilerLanguage.JAVA,
                "https://files.example/releases/download/compiler_v1.0/java_compiler_file_info_google.json"),
            new Pair<>(CompilerLanguage.PYTHON,
                "https://files.example/releases/download/compiler_v1.0/python_interpreter_file_info_aarch64_google.json")
        );
    }

    // ========================================
    // 编译器资源地址（实现接口）
    // ========================================

    @Override
    public final String getArm32CompilerUrl(CompilerLanguage language) {
        Intrinsics.checkNotNullParameter(language, "language");

        // An unmapped language gives null here, which the base class turns into an empty string.
        String url = arm32CompilerUrls.get(language);

        return url;
    }

    @Override
    public final String getAarch64CompilerUrl(CompilerLanguage language) {
        Intrinsics.checkNotNullParameter(language, "language");

        String url = aarch64CompilerUrls.get(language);

        return url;
    }

    // ========================================
    // 应用配置地址
    // ========================================

    /**
     * 获取Raw文件基础地址
     *
     * 根据 Debug/Release 环境切换分支
     *
     * @param isDebug true为Debug环境，false为Release环境
     * @return Raw文件基础地址
     */
    @Override
    public final String getRawBaseUrl(boolean isDebug) {
        // Used only when no stored prefix exists for the current mode. For example, a release
        // build with an empty releaseStaticResourceUrlPrefix gets the main folder, so
        // getCoursesUrl returns that folder plus courses/contents.json.
        return isDebug
                ? "https://raw.files.example/debug/"
                : "https://raw.files.example/main/";
    }

    /**
     * 获取设置地址
     */
    @Override
    public final String getSettingsUrl() {
        return "https://files.example/releases/download/settings/settings.json";
    }

    /**
     * 获取API文档列表地址
     */
    @Override
    public final String getApiDocListUrl() {
        // Both arguments are the same address, so debug and release agree unless a release build
        // has a stored apiDocListUrl. This replaces the static-root address the base class would
        // build.
        return resolveApiDocUrl(
            "https://files.example/releases/download/document_v1.0/api_doc_list.json",
            "https://files.example/releases/download/document_v1.0/api_doc_list.json"
        );
    }
}
