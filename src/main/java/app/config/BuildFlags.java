package app.config;

/**
 * 构建类型标志类
 */
public final class BuildFlags {

    /**
     * 是否为沙盒版本
     */
    public static final boolean isSandboxBuild;

    static {
        AppEnvironment appInfo = GlobalRefs.channelSource;
        // Read once, when the class loads. Later changes to the environment are not reflected
        // here.
        isSandboxBuild = appInfo.isSandboxBuild();
        appInfo.isInternalBuild();
    }
}
