/*
 * Applied to each registered listener; it calls onTabsShown or onTabsHidden with the activity's
 * tabLayout.
 */
package app.homepage;

import app.util.ListenerRegistry;

public final class TabVisibilityAction implements ListenerRegistry.Action {

  public final MainActivityAnimationListener owner;
  public final boolean show;

  public TabVisibilityAction(MainActivityAnimationListener owner, boolean show) {
    this.owner = owner;
    this.show = show;
  }

  @Override public void invoke(ListenerRegistry.Listener listener) {
    // Each listener this is applied to must be a TabVisibilityListener, or the cast throws
    // ClassCastException.
    if (show) {
      ((TabVisibilityListener) listener).onTabsShown(owner.activity.tabLayout);
    } else {
      ((TabVisibilityListener) listener).onTabsHidden(owner.activity.tabLayout);
    }
  }
}
