package com.eldatia.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's TextView base.
 */
public class BasicTextView extends TextView {

    public BasicTextView(Context context) {
        super(context);
    }

    public BasicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The shown text as a String, "" when there is none.
     */
    public String getTextString() {
        CharSequence text = getText();
        return text == null ? "" : text.toString();
    }
}
