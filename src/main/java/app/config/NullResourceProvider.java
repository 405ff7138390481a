/*
 * Gives the default resource provider used by AppGlobals: after null-checking the language it
 * returns null, so no language has resources until another provider is installed.
 */
package app.config;

import app.interpreter.CompilerLanguage;
import app.interpreter.EnvInfo;
import kotlin.jvm.internal.Intrinsics;

/**
 * 资源提供者的空实现
 *
 * 当未提供任何配置时使用此实现，各方法返回 null
 */
public final class NullResourceProvider extends ResourceProvider {

    /**
     * 单例实例
     */
    public static final NullResourceProvider instance = new NullResourceProvider();

    @Override
    public final EnvInfo getLanguageResources(CompilerLanguage language) {
        Intrinsics.checkNotNullParameter(language, "language");
        return null;
    }

}
