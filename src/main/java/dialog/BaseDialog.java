/*
 * Shows a dialog whose content sits inside a CardView made in the constructor. onCreate wraps the
 * subclass content in a ContentFrame and passes it to setContent, which puts it into a padded
 * white frame inside the card; the window is then sized, centered and animated using the
 * overridable getters. show and dismiss act only while the context is an Activity that is neither
 * finishing nor destroyed, so with any other context they do nothing.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.prinovik.cppcoding.R;

import app.ui.dialog.LazyAttachLayout;
import app.util.ToastUtils2;
import logging.Logger;

public class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    public final Context context;
    /**
     * Reused on every setContent call, which empties it before adding the new frame.
     */
    public final CardView cardView;

    public BaseDialog(Context context) {
        super(context, 0);
        this.context = context;
        this.cardView = new CardView(context, null);
    }

    @Override
    public final void dismiss() {
        Context context = this.context;
        boolean alive = false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing() && !((Activity) this.context).isDestroyed()) {
                alive = true;
            }
        }
        // Also skips super.dismiss when the dialog is not showing, so a second dismiss call does
        // nothing.
        if (alive && isShowing()) {
            super.dismiss();
        }
    }

    public int getContentPadding() {
        return 0;
    }

    /**
     * -2 is WRAP_CONTENT and is used as the window width in onCreate; the window height there is
     * always wrap content.
     */
    public int getContentWidth() {
        return -2;
    }

    public int getCornerRadius() {
        return 0;
    }

    public CharSequence getTitle() {
        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Logger.debug("BasicDialog", "onCreate: " + this);
        super.onCreate(bundle);
        ContentFrame contentFrame = new ContentFrame(this, this.context);
        contentFrame.addContentOnce();
        contentFrame.setTitle(getTitle());
        setContent(contentFrame);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(getContentWidth(), -2);
            // 17 is Gravity.CENTER, and the color 0 is fully transparent, so only the card's own
            // rounded shape shows around the content.
            window.setGravity(17);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setWindowAnimations(R.style.Animation_AppCompat_DropDownUp);
        }
    }

    @Override
    public final void onStart() {
        Logger.debug("BasicDialog", "onStart: " + this);
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.debug("BasicDialog", "onStop: " + this);
        super.onStop();
    }

    public final void setContent(LazyAttachLayout lazyAttachLayout) {
        CardView cardView = this.cardView;
        cardView.removeAllViews();
        lazyAttachLayout.addContentOnce();
        Context context = getContext();
        FrameLayout frame = new FrameLayout(context);
        // -1 is opaque white behind the content, and getContentPadding applies the same padding on
        // all four sides.
        frame.setBackgroundColor(-1);
        int contentPadding = getContentPadding();
        frame.setPadding(contentPadding, contentPadding, contentPadding, contentPadding);
        frame.addView(lazyAttachLayout, new FrameLayout.LayoutParams(-1, -1));
        cardView.addView(frame);
        cardView.setRadius((float) getCornerRadius());
        setContentView(cardView);
    }

    @Override
    public final void show() {
        Context context = this.context;
        boolean alive = false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing() && !((Activity) this.context).isDestroyed()) {
                alive = true;
            }
        }
        // Refuses a second show while already showing, in addition to the Activity check.
        if (alive && !isShowing()) {
            try {
                super.show();
            } catch (Throwable th) {
                ToastUtils2.showToastResId(R.string.unknown_error_tips);
            }
        }
    }

    public View createContentView() {
        throw null;
    }
}
