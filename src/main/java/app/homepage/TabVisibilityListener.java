/*
 * Callbacks for when the activity's tab bar has been shown or hidden.
 */
package app.homepage;

import com.google.android.material.tabs.TabLayout;

import app.util.ListenerRegistry;

public interface TabVisibilityListener extends ListenerRegistry.Listener {
  void onTabsShown(TabLayout tabLayout);

  void onTabsHidden(TabLayout tabLayout);

}
