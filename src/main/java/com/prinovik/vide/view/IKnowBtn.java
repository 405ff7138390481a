/*
 * A rounded frame built entirely in code, holding one bold, centred, padded text row that shows
 * the i_know string in its own background and text colours. Its corner radius is the small gap and
 * the text padding is the same on all four sides.
 */
package com.prinovik.vide.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.config.Dimens;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicTextView;

import app.widget.RoundedFrameLayout;

import app.res.ResourceUtils;

public final class IKnowBtn extends RoundedFrameLayout {

    public IKnowBtn(Context context, AttributeSet attrs) {
        super(context, attrs);

        setRadius(Dimens.smallGap);

        final int paddingPx = Dimens.textPadding;

        // 内容文本
        final BasicTextView contentView = new BasicTextView(getContext());

        // Full width and wrap height, so the text row spans the rounded frame and the frame's
        // height follows the text plus its padding.
        contentView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ));

        contentView.setBackgroundColor(ResourceUtils.getColor(R.color.i_know_btn_background_color));
        contentView.setGravity(Gravity.CENTER);
        contentView.setText(Dimens.getString(R.string.i_know));
        contentView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        contentView.setTextColor(ResourceUtils.getColor(R.color.i_know_btn_text_color));
        contentView.setTypeface(Typeface.DEFAULT_BOLD);

        addView(contentView);
    }
}
