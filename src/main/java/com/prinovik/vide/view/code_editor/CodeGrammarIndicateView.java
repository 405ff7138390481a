/*
 * A status icon for code checking. It sets one of four drawables as its background, one per
 * GrammarStatus value, and can spin without end. startRotation loops by restarting itself at the
 * end of each one-second linear turn. setGrammarStatus cancels that loop and resets the angle
 * before it swaps the icon, so a change to a different status stops the spin; TESTING only shows a
 * still loading icon until startRotation is called again.
 */
package com.prinovik.vide.view.code_editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicImageView;

import app.res.ResourceUtils;
import kotlin.NoWhenBranchMatchedException;

public final class CodeGrammarIndicateView extends BasicImageView {

    public static final int INITIAL_INDEX = 0;
    public GrammarStatus grammarStatus = GrammarStatus.ACCEPT;

    public CodeGrammarIndicateView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        super.setBackground(ResourceUtils.getDrawable(R.drawable.ic_solve_status_accept));
    }

    // 每转完一圈后继续旋转
    public final void startRotation(){
        // Each turn adds 360 degrees to the current angle, so after three turns the rotation reads
        // 1080; setGrammarStatus sets it back to 0.
        this.animate().rotationBy(360f)
                .setDuration(1000)
                .withEndAction(this::startRotation)
                .setInterpolator(new LinearInterpolator())
                .start();
    }

    public final GrammarStatus getGrammarStatus() {
        return grammarStatus;
    }

    public final void setGrammarStatus(final GrammarStatus grammarStatus) {
        // Returning here on an equal status also leaves any running spin untouched.
        if (this.grammarStatus == grammarStatus)
            return;

        // Cancelling ends the loop, because the end action that starts the next turn runs only
        // when a turn finishes normally.
        super.animate().cancel();
        super.setRotation(0f);

        int resId;

        switch (grammarStatus) {
            case TESTING:
                resId = R.drawable.ic_loading_static;
                break;
            case ACCEPT:
                resId = R.drawable.ic_solve_status_accept;
                break;
            case WARNS:
                resId = R.drawable.ic_grammar_warning;
                break;
            case ERRORS:
                resId = R.drawable.ic_solve_status_not_accept;
                break;

            // Not reached for the four constants. A null status throws NullPointerException at the
            // switch, after the spin has been reset, and the stored status is left unchanged.
            default:
                throw new NoWhenBranchMatchedException();
        }

        super.setBackground(ResourceUtils.getDrawable(resId));

        this.grammarStatus = grammarStatus;
    }


    public enum GrammarStatus {
        TESTING,
        ACCEPT,
        WARNS,
        ERRORS
    }
}
