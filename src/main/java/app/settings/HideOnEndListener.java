/*
 * When the animation it is attached to ends, it hides the panel's symbol list with visibility 8
 * (GONE), so the list takes no layout space afterwards.
 */
package app.settings;

import android.animation.Animator;

import anim.AnimatorEndListener;

public final class HideOnEndListener extends AnimatorEndListener {
    public final SymbolPanelView panel;

    @Override // anim.AnimatorEndListener, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        panel.symbolList.setVisibility(8);
    }

    public HideOnEndListener(SymbolPanelView panel) {
        this.panel = panel;
    }
}
