/*
 * Text view for test-case input and output that, when inflated from XML, paints the case
 * background colour and applies the shared common padding on all four sides.
 */
package com.prinovik.vide.problem_judge.judge;

import android.content.Context;
import android.util.AttributeSet;

import app.config.Dimens;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicTextView;

import app.res.ResourceUtils;

/**
 * 显示测试点输入输出时使用的TextView。
 */
public final class CaseInputOutputShowView extends BasicTextView {

    public CaseInputOutputShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(ResourceUtils.getColor(R.color.problem_case_input_output_background_color));
        final int padding = Dimens.commonPadding;
        setPadding(padding, padding, padding, padding);
    }
}
