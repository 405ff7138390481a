/*
 * Shows and hides one view in two separate ways: by animating its layout height, or by scaling it
 * toward its bottom end corner. The height path runs show, dismiss or toggle into animateHeight,
 * which cancels any running height animator and steps the height through setHeight. It makes the
 * view visible on start and, after a show, returns it to wrap-content height. isShowing changes
 * when a call starts, not when its animation ends, so a toggle during an animation reverses it.
 * The scale path uses the view's own animate() and never touches runningAnimator.
 */
package com.eldatia.basic.view.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows and hides a view by animating its height: showing grows it from 0 to its measured height
 * (top to bottom), dismissing shrinks it to 0 (bottom to top). isShowing holds the target state.
 */
public class ViewAnimationWrapper {

    public final View view;
    public boolean isShowing;
    private ValueAnimator runningAnimator;

    public ViewAnimationWrapper(View view, boolean isShowing) {
        this.view = view;
        this.isShowing = isShowing;
    }

    /**
     * Kotlin's default-argument form: bit 1 of defaults leaves isShowing at its default, true.
     */
    public ViewAnimationWrapper(View view, boolean isShowing, int defaults, Object unused) {
        // Example: defaults 2 with isShowing false gives true; defaults 0 passes isShowing
        // through.
        this(view, (defaults & 2) != 0 || isShowing);
    }

    public void showWithTopToBottomAnimation(long duration, Animator.AnimatorListener listener) {
        isShowing = true;
        int width = view.getWidth();
        // A view that has not been laid out has width 0, so the parent's width is used to measure
        // how tall its content wraps.
        if (width <= 0 && view.getParent() instanceof View) {
            width = ((View) view.getParent()).getWidth();
        }
        // With no known width, the view is measured without a width bound.
        int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // A view that is already visible grows from its current height, so a show during a dismiss
        // continues from where it is; a hidden view starts from 0.
        int start = view.getVisibility() == View.VISIBLE ? view.getHeight() : 0;
        animateHeight(start, view.getMeasuredHeight(), duration, listener, true);
    }

    public void dismissWithBottomToTopAnimation(long duration, Animator.AnimatorListener listener) {
        isShowing = false;
        // A dismissed view stays VISIBLE with its height at 0.
        animateHeight(view.getHeight(), 0, duration, listener, false);
    }

    public void toggleWithBottomTopAni(long duration, Animator.AnimatorListener listener) {
        if (isShowing) {
            dismissWithBottomToTopAnimation(duration, listener);
        } else {
            showWithTopToBottomAnimation(duration, listener);
        }
    }

    /** Grows the view back to full size from its bottom end corner. */
    public void showWithEndBottomScaleAnimation(long duration) {
        isShowing = true;
        view.setVisibility(View.VISIBLE);
        scaleFromEndBottom(1f, duration);
    }

    /** Shrinks the view into its bottom end corner. */
    public void dismissWithEndBottomScaleAnimation(long duration) {
        isShowing = false;
        scaleFromEndBottom(0f, duration);
    }

    private void scaleFromEndBottom(float scale, long duration) {
        boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // The pivot sits on the end edge: the right side in left-to-right layouts, x 0 in
        // right-to-left ones.
        view.setPivotX(rtl ? 0f : view.getWidth());
        view.setPivotY(view.getHeight());
        // Cancelling first lets a new scale target take over from the current scale.
        view.animate().cancel();
        view.animate().scaleX(scale).scaleY(scale).setDuration(duration).start();
    }

    private void animateHeight(int from, int to, long duration, Animator.AnimatorListener listener, final boolean wrapAtEnd) {
        if (runningAnimator != null) {
            // Cancelling runs the old animator's onAnimationEnd, so a cancelled show briefly
            // restores wrap-content height before the new animator sets the height.
            runningAnimator.cancel();
        }
        final ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A shown view goes back to wrapping its content.
                if (wrapAtEnd) {
                    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Cleared only while this animator is still the current one, so a late end
                // callback cannot drop a newer animator.
                if (runningAnimator == animator) {
                    runningAnimator = null;
                }
            }
        });
        // The caller's listener is added after the internal one, so on start it sees the view
        // visible, and on the end of a show it sees wrap-content height.
        if (listener != null) {
            animator.addListener(listener);
        }
        runningAnimator = animator;
        animator.start();
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // A view without layout params gets match-parent width together with the requested height.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }
}
