package app.common;

import java.util.List;

/**
 * The home page's top tabs: their titles and page classes, all of them in the full version and
 * the basic set otherwise.
 */
public abstract class HomePageTopTabGetter {

    public List<? extends Class<?>> fullVersionTabClasses;
    public List<? extends Class<?>> basicTabClasses;

    public abstract List<String> getTabTitles();
}
