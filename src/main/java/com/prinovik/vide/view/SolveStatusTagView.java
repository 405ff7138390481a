package com.prinovik.vide.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.config.Dimens;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.DivideLineView;

import app.problem.SubmitStatus;

import app.res.ResourceUtils;

/**
 * 解答状态标签视图
 *
 */

public final class SolveStatusTagView extends FrameLayout {
    /**
     * Short centred line, shown only in the NOT_TRY state.
     */
    public final DivideLineView divideLine;
    /**
     * Fills the whole tag. It is hidden until a non-idle status is set.
     */
    public final BasicImageView statusIcon;

    public SolveStatusTagView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // divideLine
        {
            // Null attrs: the line is configured entirely in code.
            divideLine = new DivideLineView(getContext(), null);

            divideLine.setLineColor(Color.LTGRAY);
            divideLine.setLineWidth(Dimens.dpToPx(2.0F));

            // 10dp wide and centred, drawn with a 2dp stroke, so it reads as a short dash.
            final FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(
                    Dimens.dpToPx(10.0F),
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );

            lineParams.gravity = Gravity.CENTER;

            super.addView(divideLine, lineParams);
        }

        // statusIcon
        {
            final Context context1 = getContext();

            statusIcon = new BasicImageView(context1);
            // Starts GONE, so before any status is set the view looks the same as NOT_TRY.
            statusIcon.setVisibility(GONE);

            super.addView(
                    statusIcon,
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    )
            );
        }
    }

    /**
     * NOT_TRY shows the dash and hides the icon. ACCEPT and NOT_ACCEPT hide the dash and show their
     * icon. Any other value leaves both views as they were. A null status throws
     * NullPointerException.
     */
    public final void setSolveStatus(final SubmitStatus solveStatus) {

        switch (solveStatus) {
            case NOT_TRY: {
                divideLine.setVisibility(VISIBLE);
                statusIcon.setVisibility(GONE);
                break;
            }

            case ACCEPT: {
                divideLine.setVisibility(GONE);
                statusIcon.setVisibility(VISIBLE);
                statusIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_solve_status_accept));
                break;
            }

            case NOT_ACCEPT: {
                divideLine.setVisibility(GONE);
                statusIcon.setVisibility(VISIBLE);
                statusIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_solve_status_not_accept));
                break;
            }
        }
    }
}
