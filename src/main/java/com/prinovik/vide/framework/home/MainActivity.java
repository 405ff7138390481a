/*
 * Builds the main tab screen: a ViewPager2 gets its pages from tabInfos and is linked to a
 * TabLayout through TabLayoutMediator, and it opens at the page index stored under
 * "MainActivity_LastOpenedPageIndex". A global-layout listener on the content view measures how
 * much of the window is covered and calls setTabsShowing, which fades the tab bar in or out.
 * onDestroy removes that listener.
 */
package com.prinovik.vide.framework.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prinovik.cppcoding.R;

import app.base.BasicCommonActivity;
import app.core.AppServices;
import app.course.CourseFragment;
import app.homepage.EditorFragment;
import app.homepage.HomePageFragment;
import app.homepage.LastOpenedPageRestorer;
import app.homepage.MainActivityAnimationListener;
import app.homepage.TabInfo;
import app.homepage.TabVisibilityListener;
import app.homepage.UserProfileFragment;
import app.res.ResourceUtils;
import app.util.ListenerRegistry;
import fragment.TabConfigurer;

/**
 * The main screen: one page per bottom tab (code editor, home, courses, personal centre). The
 * page opened last is opened again, and the tabs slide away while the soft keyboard is up.
 */
public final class MainActivity extends BasicCommonActivity {

    /**
     * The array order is the page order: createFragment and getItemCount index it by position, and
     * the stored page index refers to it.
     */
    public static TabInfo[] tabInfos = {
            new TabInfo(ResourceUtils.getString(R.string.main_tab_editor), R.drawable.ic_tab_editor, EditorFragment.class),
            new TabInfo(ResourceUtils.getString(R.string.main_tab_home), R.drawable.ic_tab_home, HomePageFragment.class),
            new TabInfo(ResourceUtils.getString(R.string.main_tab_course), R.drawable.ic_tab_course, CourseFragment.class),
            new TabInfo(ResourceUtils.getString(R.string.main_tab_profile), R.drawable.ic_tab_profile, UserProfileFragment.class),
    };

    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public final ListenerRegistry<TabVisibilityListener> tabVisibilityListeners = new ListenerRegistry<>();
    public boolean tabsShowing = true;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        // Sideways drags belong to the code editor, so pages change by their tabs only.
        viewPager.setUserInputEnabled(false);
        // A limit equal to the tab count keeps every page's fragment alive, so switching tabs does
        // not recreate a page.
        viewPager.setOffscreenPageLimit(tabInfos.length);
        viewPager.setAdapter(new TabPagesAdapter(this));
        new TabLayoutMediator(tabLayout, viewPager, new TabConfigurer(1, this)).attach();
        // Index 0 is skipped because the pager already starts there, and a stored index outside
        // 0..length-1 is ignored.
        int lastIndex = AppServices.kvIns.decodeInt("MainActivity_LastOpenedPageIndex", 0);
        if (lastIndex > 0 && lastIndex < tabInfos.length) {
            viewPager.setCurrentItem(lastIndex, false);
        }
        // It is registered after the restore, so the jump to the saved page is not reported to
        // this callback.
        viewPager.registerOnPageChangeCallback(new LastOpenedPageRestorer());

        View root = findViewById(android.R.id.content);
        keyboardListener = () -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            // Example: a root height of 2000 px and a visible bottom of 1200 px leave 800 px
            // hidden, which is above the 500 px threshold, so the tabs hide; with no keyboard the
            // bottom is 2000 and hidden is 0.
            int hidden = root.getRootView().getHeight() - visible.bottom;
            // More than a quarter of the screen covered counts as the soft keyboard.
            setTabsShowing(hidden < root.getRootView().getHeight() / 4);
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    /** Shows or hides the bottom tabs; the tab listeners hear of it when the animation ends. */
    public void setTabsShowing(boolean showing) {
        // The layout listener calls this on every layout pass, so returning on an unchanged state
        // keeps a running animation from restarting.
        if (tabsShowing == showing) {
            return;
        }
        tabsShowing = showing;
        // A fade still running the other way is cancelled before the new one starts.
        tabLayout.animate().cancel();
        if (showing) {
            // A GONE view would not show its fade-in, so it is made visible first.
            tabLayout.setVisibility(View.VISIBLE);
        }
        // The end action reads tabsShowing when it runs, not the captured showing, so the latest
        // call decides the final visibility.
        tabLayout.animate()
                .alpha(showing ? 1f : 0f)
                .setDuration(200L)
                .setListener(new MainActivityAnimationListener(this, showing))
                .withEndAction(() -> tabLayout.setVisibility(tabsShowing ? View.VISIBLE : View.GONE))
                .start();
    }

    @Override
    public void onDestroy() {
        if (keyboardListener != null) {
            findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
        super.onDestroy();
    }

    /** Creates each tab's page from its fragment class. */
    static final class TabPagesAdapter extends FragmentStateAdapter {

        TabPagesAdapter(MainActivity activity) {
            super(activity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            try {
                // This needs a no-argument constructor reachable by reflection; any reflective
                // failure becomes an IllegalStateException naming the position.
                return (Fragment) tabInfos[position].tabFragmentClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create the page of tab " + position, e);
            }
        }

        @Override
        public int getItemCount() {
            return tabInfos.length;
        }
    }
}
