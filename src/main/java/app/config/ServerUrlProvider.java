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

    /** Where the newest package's version info is read (the about page's update check). */
    String getVersionCheckUrl();

    /** The folder of the code example lists and files. */
    String getBaseUrl();

    /** The folder that a problem's content files and images are read from. */
    String getProblemResourceUrl(int problemId);

    /** The text that marks code shared by this app when it comes back through the clipboard. */
    String getCodeMarker();
}
