/*
 * When the animation ends, passes a TabVisibilityAction to the activity's tabVisibilityListeners,
 * so each listener is told whether the tabs were shown or hidden, according to the showing flag.
 */
package app.homepage;

import android.animation.Animator;

import anim.AnimatorEndListener;

import com.prinovik.vide.framework.home.MainActivity;

public final class MainActivityAnimationListener extends AnimatorEndListener {

  public final MainActivity activity;
  public final boolean showing;

  public MainActivityAnimationListener(MainActivity activity, boolean showing) {
    super();

    this.activity = activity;
    this.showing = showing;
  }

  @Override public void onAnimationEnd(Animator animation) {
    activity.tabVisibilityListeners.forEach(
        new TabVisibilityAction(this, showing));
  }
}
