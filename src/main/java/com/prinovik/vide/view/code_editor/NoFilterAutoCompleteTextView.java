/*
 * An auto-complete field used as a fixed picker. Its input type is TYPE_NULL, filtering is allowed
 * at any text length, and every filter pass runs on empty text, so the dropdown lists all adapter
 * items whatever the field holds.
 */
package com.prinovik.vide.view.code_editor;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

public final class NoFilterAutoCompleteTextView extends androidx.appcompat.widget.AppCompatAutoCompleteTextView {
    public NoFilterAutoCompleteTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        setInputType(InputType.TYPE_NULL);
    }

    @Override
    public final boolean enoughToFilter() {
        return true;
    }

    @Override
    public final void performFiltering(CharSequence text, int keyCode) {
        // Always filter with empty text, so that every item is shown.
        super.performFiltering("", keyCode);
    }
}
