/*
 * Supplies the home page's tab fragment classes and titles to the HomePageTopTabGetter base. The
 * basic set holds only the document tab, and the full set adds the code examples tab. Titles are
 * built on first request, one for sandbox builds and two otherwise, and the cached list is reused
 * after that.
 */
package app.config;

import com.prinovik.cppcoding.R;

import app.homepage.CodeExamplesFragment;
import app.homepage.DocumentTabFragment;
import app.base.BasicCommonFragment;

import java.util.List;

import app.common.HomePageTopTabGetter;
import kotlin.collections.CollectionsKt;

public class HomeTabConfig extends HomePageTopTabGetter {

    // ========================================
    // Page Classes
    // ========================================

    /**
     * Tab页面类
     */
    public final List<Class<DocumentTabFragment>> pageClasses = CollectionsKt.listOf(DocumentTabFragment.class);

    /**
     * Fragment类
     */
    public final List<Class<? extends BasicCommonFragment>> fragmentClasses = CollectionsKt.listOf(new Class[]{DocumentTabFragment.class, CodeExamplesFragment.class});

    {
        // The full version shows every page, the basic set only the document tab.
        fullVersionTabClasses = fragmentClasses;
        basicTabClasses = pageClasses;
    }

    // ========================================
    // Titles
    // ========================================

    /**
     * 页面标题列表（首次获取时创建）
     */
    public List<String> tabTitles;

    /**
     * Reads BuildFlags.isSandboxBuild only on the first call. That flag is final, so the title
     * count matches the tab set chosen for the build.
     */
    public final List<String> getTabTitles() {
        List res = tabTitles;
        if (res == null) {
            if (BuildFlags.isSandboxBuild) {
                res = CollectionsKt.listOf(AgreeCallback.getString(R.string.home_page_api_document_tab_title));
            } else {
                res = CollectionsKt.listOf(new String[]{AgreeCallback.getString(R.string.home_page_api_document_tab_title), AgreeCallback.getString(R.string.home_page_code_example_tab_title)});
            }
            tabTitles = res;
        }
        return res;
    }
}
