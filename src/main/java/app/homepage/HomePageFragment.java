/*
 * Hosts the home page tabs: a ViewPager2 whose pages are fragments created by reflection from
 * class lists in TabGetters.homePage, linked to a TabLayout whose tab texts come from the same
 * getter's titles. The build flag picks the full or the basic class list, and the page count is
 * the number of titles.
 */
package app.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.base.BaseTitleFragment;
import app.base.TitleBarHelper;
import app.config.BuildFlags;
import app.util.CommonUtils;
import app.common.HomePageTopTabGetter;
import app.common.TabGetters;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class HomePageFragment extends BaseTitleFragment {

  public static final int DEFAULT_TAB_INDEX = 0;

  public ViewPager2 homePageViewPager;
  public TabLayout tabLayout;

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    tabLayout = view.findViewById(com.prinovik.cppcoding.R.id.fragment_homepage_tablayout);
    homePageViewPager = view.findViewById(com.prinovik.cppcoding.R.id.fragment_homepage_viewpager2);
    homePageViewPager.setAdapter(new HomePageAdapter());

    // HomeTabStrategy sets each tab's text from the title at its position; the 0 passed here is
    // read only by its test method.
    new TabLayoutMediator(
        tabLayout,
        homePageViewPager,
        new HomeTabStrategy(0)
    ).attach();
  }

  @Override public void setupTitleBar(TitleBarHelper titleBar) {
    titleBar.setTitle(CommonUtils.getString(com.prinovik.cppcoding.R.string.home_page_fragment_title));
  }

  @Override public View createContentView(
      LayoutInflater inflater, ViewGroup container
  ) {
    return inflater.inflate(com.prinovik.cppcoding.R.layout.fragment_homepage, container, false);
  }

  public final class HomePageAdapter extends FragmentStateAdapter {
    public HomePageAdapter() {
      super(
          HomePageFragment.this.getChildFragmentManager(),
          HomePageFragment.this.getLifecycle()
      );
    }

    @Override public int getItemCount() {
      // The title count sets the page count, so the chosen class list needs an entry for each
      // title position.
      return TabGetters.homePage.getTabTitles().size();
    }

    @Override public Fragment createFragment(int position) {
      try {
        HomePageTopTabGetter tabGetter = TabGetters.homePage;
        // newInstance needs an accessible no-argument constructor on the class at this position.
        Object fragment = ((Class<?>) (BuildFlags.fullVersion
            ? tabGetter.fullVersionTabClasses
            : tabGetter.basicTabClasses).get(position)).newInstance();
        return (Fragment) fragment;
      } catch (Throwable thrown) {
        // Any failure, including a checked reflection exception, is rethrown as it is instead of
        // being wrapped.
        throw sneakyRethrow(thrown);
      }
    }

    // rethrows the checked reflection exceptions unchanged
    @SuppressWarnings("unchecked")
    private <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
}
