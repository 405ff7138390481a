package app.common;

import app.config.GlobalRefs;

/**
 * The tab configurations the pages read: the home page's is the app's configured one.
 */
public final class TabGetters {

    public static final HomePageTopTabGetter homePage = GlobalRefs.tabConfig;

    private TabGetters() {
    }
}
