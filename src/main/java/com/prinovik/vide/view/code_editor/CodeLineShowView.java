/*
 * A right-aligned monospace text view that starts out showing the number 1 and ignores scrolling
 * unless scrollEnabled is set.
 */
package com.prinovik.vide.view.code_editor;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.LineHeightSpan;
import android.util.AttributeSet;
import android.view.Gravity;

import com.eldatia.basic.view.BasicTextView;

public class CodeLineShowView extends BasicTextView {
    public final SpannableStringBuilder lineText = new SpannableStringBuilder();
    public int lineNumber = 1;
    public boolean scrollEnabled;

    public CodeLineShowView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);

        super.setGravity(Gravity.END);
        super.setIncludeFontPadding(false);
        super.setTypeface(Typeface.MONOSPACE);

        // 初始化第一行
        lineText.append(String.valueOf(lineNumber));
        super.setText(lineText);
    }

    @Override
    public final void scrollTo(int x, int y) {
        // scrollEnabled is false by default, so every scrollTo call, including those made by the
        // framework, is dropped until a caller turns it on.
        if (scrollEnabled)
            super.scrollTo(x, y);
    }

    public void setLineHeightSpan(LineHeightSpan span) {
        // The span covers all of lineText and is inclusive at both ends, so text inserted later at
        // either end falls inside it.
        lineText.setSpan(span, 0, lineText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }
}
