package app.config;

/**
 * The app's server addresses: RemoteUrlConfig's defaults with the download page and the newest
 * package info of the release host. Every address can be replaced by a value stored under the
 * "ServerConfig" prefix (see BaseServerConfig).
 */
public final class AppServerConfig extends RemoteUrlConfig {

    public static final AppServerConfig instance = new AppServerConfig();

    @Override
    public String getFallbackApkDownloadUrl() {
        return "https://packages.example/vicode/release/";
    }

    @Override
    public String getFallbackPackageInfoUrl() {
        return "https://packages.example/vicode/release/newest_package_info.json";
    }
}
