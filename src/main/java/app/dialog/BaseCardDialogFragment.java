/*
 * Wraps a subclass's content view in a rounded card dialog fragment. onCreate applies getStyleRes
 * as the dialog style. onCreateView asks createContentView for the content, puts it in a
 * FrameLayout that fills the card and may be colored, and places that frame inside a
 * RoundedFrameLayout whose radius comes from getCornerRadius. Subclasses can override height,
 * radius, background color and style, but not the width.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.core.AppContext;

import app.basic2.BasicDialogFragment;

import com.prinovik.cppcoding.R;

import app.widget.RoundedFrameLayout;

public abstract class BaseCardDialogFragment extends BasicDialogFragment {
    @Override
    public final int getWidth() {
        // Final, so every card dialog reports -1, the value of
        // ViewGroup.LayoutParams.MATCH_PARENT.
        return -1;
    }

    @Override
    public int getHeight() {
        // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, and subclasses may override it.
        return -2;
    }

    public int getCornerRadius() {
        // The default of 0 is passed unchanged to the card's setRadius.
        return 0;
    }

    public int getBackgroundColor() {
        // 0 means no color is set: onCreateView only applies a nonzero value, so a fully
        // transparent black cannot be requested this way.
        return 0;
    }

    public int getStyleRes() {
        return R.style.CommonDialogFragment;
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Style 0 is DialogFragment.STYLE_NORMAL, and setStyle must run in onCreate, before the
        // dialog is created.
        setStyle(0, getStyleRes());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Context context;
        // Falls back from the container's context to the fragment's context and then to the
        // app-wide one, so the views always get some context.
        context = container == null ? null : container.getContext();
        if (context == null) {
            context = getContext();
            if (context == null) {
                context = AppContext.context;
            }
        }

        FrameLayout contentFrame = new FrameLayout(context);
        if (getBackgroundColor() != 0) {
            contentFrame.setBackgroundColor(getBackgroundColor());
        }

        contentFrame.setPadding(0, 0,0, 0);

        View contentView = createContentView(inflater, container, savedInstanceState);
        contentFrame.addView(contentView, new FrameLayout.LayoutParams(-1, -1));

        // The card is given color 0, which is transparent, so any visible color comes from the
        // inner frame.
        RoundedFrameLayout cardLayout = new RoundedFrameLayout(context);
        cardLayout.setBackgroundColor(0);
        cardLayout.setRadius(getCornerRadius());
        cardLayout.addView(contentFrame);
        return cardLayout;
    }
}
