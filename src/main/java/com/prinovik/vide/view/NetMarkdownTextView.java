/*
 * A markdown text view whose only addition is to return a new StateView, built with the given
 * context, from the createStateView override.
 */
package com.prinovik.vide.view;

import android.content.Context;
import android.util.AttributeSet;

import app.codeview.StateView;

import ra.MarkdownTextBase;

public final class NetMarkdownTextView extends MarkdownTextBase {
    public NetMarkdownTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final StateView createStateView(final Context context) {
        return new StateView(context);
    }
}
