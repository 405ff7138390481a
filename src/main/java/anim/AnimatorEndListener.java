package anim;

import android.animation.Animator;

/**
 * An Animator listener with nothing to do by default; animationEnded tells whether the last
 * animation it heard of has ended (true before any starts).
 */
public abstract class AnimatorEndListener implements Animator.AnimatorListener {
    public volatile boolean animationEnded = true;

    @Override
    public void onAnimationStart(Animator animator) {
        animationEnded = false;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        animationEnded = true;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        animationEnded = true;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
