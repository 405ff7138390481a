package app.config;

import app.interpreter.CompilerLanguage;

/**
 * ServerUrlProvider
 */
public interface ServerUrlProvider {

    String getSettingsUrl();

    /**
     * BaseServerConfig returns "" rather than null when no address is known.
     */
    String getCompilerFileInfoUrl(CompilerLanguage language);

    String getApiDocListUrl();

    String getSlogan();

    String getNewestPackageInfoUrl();

    String getAppIconUrl();

    String getApkDownloadPageUrl();

    String getQqGroupKey();

    String getCodeShareText();

    String getProblemUrl(int problemId);

    String getProblemContentUrl(int problemId);

    String getCoursesUrl();

    String getExamplesUrl();

    /**
     * BaseServerConfig returns itself, giving access to its stored-value accessors.
     */
    BaseServerConfig getBaseConfig();
}
