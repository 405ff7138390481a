/*
 * Makes the panel's symbol list visible (0 is VISIBLE) as soon as the animation starts, so the
 * list can be seen while it animates. When the animation ends, it asks each direct child to lay
 * itself out again.
 */
package app.settings;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import anim.AnimatorEndListener;

public final class ShowAndLayoutListener extends AnimatorEndListener {
    public final SymbolPanelView panel;

    @Override // anim.AnimatorEndListener, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animation) {
        panel.symbolList.setVisibility(0);
    }

    @Override // anim.AnimatorEndListener, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        ViewGroup viewGroup = panel.symbolList;
        int count = viewGroup.getChildCount();
        // The guard is needed because the do-while body would otherwise call getChildAt(0) on an
        // empty list.
        if (count > 0) {
            int index = 0;
            do {
                View child = viewGroup.getChildAt(index);
                child.requestLayout();
                index++;
            } while (index < count);
        }
    }

    public ShowAndLayoutListener(SymbolPanelView panel) {
        this.panel = panel;
    }
}
