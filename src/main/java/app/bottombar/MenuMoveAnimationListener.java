/*
 * Animator listener that runs follow-up menu work on a BottomAppBar once an animation finishes,
 * unless that animation was cancelled. The constructor stores the menu view, offset and animate
 * flag. At the end it first swaps in any pending menu resource and then calls the bar's v with the
 * stored values.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class MenuMoveAnimationListener extends AnimatorListenerAdapter {
  public boolean cancelled;
  public final boolean shouldAnimate;
  public final BottomAppBar bottomBar;
  public final int menuOffset;
  public final ActionMenuView menuView;

  public MenuMoveAnimationListener(
      BottomAppBar bottomAppBar, ActionMenuView actionMenuView, int menuOffset, boolean animate) {
    this.bottomBar = bottomAppBar;
    this.menuView = actionMenuView;
    this.menuOffset = menuOffset;
    this.shouldAnimate = animate;
  }

  @Override
  public void onAnimationCancel(Animator animation) {
    // Android calls onAnimationEnd after onAnimationCancel as well, so this flag is the only thing
    // that skips the menu work for a cancelled animation.
    cancelled = true;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (!cancelled) {
      // A pending menu resource replaces the current menu before it is moved.
      int pendingMenuRes = bottomBar.a0;
      boolean canReplace = pendingMenuRes != 0;
      if (pendingMenuRes != 0) {
        bottomBar.a0 = 0;
        bottomBar.getMenu().clear();
        bottomBar.k(pendingMenuRes);
      }

      // canReplace is true only when a pending resource was loaded just above. It is passed to v
      // with the stored menu view, offset and animate flag.
      bottomBar.v(menuView, menuOffset, shouldAnimate, canReplace);
    }
  }
}
