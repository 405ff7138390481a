/*
 * Reacts to taps in the feedback image grid and to a dialog confirmation. A tap on the placeholder
 * asks for storage read permission, and a tap on an image path opens that image full screen.
 * Confirming the dialog dismisses it and finishes the activity.
 */
package app.feedback.view;

import android.view.View;

import com.prinovik.vide.feedback.FeedbackActivity;

import app.dialog.CommonDialog;

import permission.PermissionBuilder;

import dialog.BaseDialog;
import dialog.Callback;
import dialog.SingleImageDialogFragment;
import adapter.OnItemClickListener;
import kotlin.jvm.internal.Intrinsics;

public final class ImageActionListener implements OnItemClickListener, Callback {
    public final FeedbackActivity activity;

    public ImageActionListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position, Object data) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(data, "data");
        // Data that is neither the placeholder nor a String is ignored.
        if (data instanceof FeedbackActivity.PlaceholderItem) {
            FeedbackActivity activity = this.activity;
            int DEFAULT_INDEX = FeedbackActivity.DEFAULT_INDEX;
            activity.getClass();
            // The permission outcome is handled by an ImagePermissionCallback bound to the same
            // activity.
            new PermissionBuilder(activity, "android.permission.READ_EXTERNAL_STORAGE")
                    .request(new ImagePermissionCallback(activity));
        } else if (data instanceof String) {
            SingleImageDialogFragment
                    .newInstance((String) data)
                    .show(this.activity.getSupportFragmentManager(), "SingleImageShowDialogFragment");
        }
    }

    @Override
    public void onConfirm(BaseDialog dialog) {
        ((CommonDialog) dialog).dismiss();
        this.activity.finish();
    }
}
