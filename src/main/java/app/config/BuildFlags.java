package app.config;

/**
 * 构建类型标志类
 */
public final class BuildFlags {

    /**
     * 是否为沙盒版本
     */
    public static final boolean isSandboxBuild;

    /** Whether this is a debug build. */
    public static final boolean DEBUG;

    /** Whether every feature is shown (every build but the sandbox one). */
    public static final boolean fullVersion;

    static {
        AppEnvironment appInfo = GlobalRefs.channelSource;
        // Read once, when the class loads. Later changes to the environment are not reflected
        // here.
        isSandboxBuild = appInfo.isSandboxBuild();
        appInfo.isInternalBuild();
        DEBUG = appInfo.isDebug();
        fullVersion = !isSandboxBuild;
    }
}
