/*
 * EditText base whose three constructors pass their arguments straight to the platform, plus
 * getTextString, which turns the current text into a String and gives the empty string when the
 * text is null.
 */
package com.eldatia.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's EditText base.
 */
public class BasicEditText extends EditText {

    public BasicEditText(Context context) {
        super(context);
    }

    public BasicEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasicEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The input as a String, "" when there is none.
     */
    public String getTextString() {
        CharSequence text = getText();
        return text == null ? "" : text.toString();
    }
}
