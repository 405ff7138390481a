package app.config;

/**
 * 首页tabConfig配置实现类
 */
public final class DefaultTabConfig extends HomeTabConfig {

    /**
     * 单例实例
     */
    public static final DefaultTabConfig instance = new DefaultTabConfig();

}
