/*
 * Animator listener bound to one BottomAppBar that sets the bar's field T back to null when the
 * watched animation ends, and ignores the start event.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomBarClearListener extends AnimatorListenerAdapter {
  public final BottomAppBar bottomBar;

  public BottomBarClearListener(BottomAppBar bottomAppBar) {
    this.bottomBar = bottomAppBar;
  }

  @Override
  public void onAnimationStart(Animator animation) {
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // Android also calls onAnimationEnd after a cancel, so T is cleared on both outcomes.
    bottomBar.T = null;
  }
}
