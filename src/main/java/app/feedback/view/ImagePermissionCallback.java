/*
 * Handles the album permission result for the feedback screen. When every permission is granted,
 * it opens the image picker for as many images as are still free out of four; otherwise it shows a
 * denial toast.
 */
package app.feedback.view;

import android.widget.Toast;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.feedback.FeedbackActivity;

import java.util.ArrayList;

import permission.PermissionResultCallback;
import app.res.ResourceUtils;
import app.util.ToastUtils2;

public final class ImagePermissionCallback implements PermissionResultCallback {
    public final FeedbackActivity activity;

    public ImagePermissionCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ArrayList grantedPermissions, ArrayList deniedPermissions, boolean allGranted) {
        if (allGranted) {
            // All adapter items but one count as selected images. For example, 3 items give 2
            // selected, so the picker is launched for 4 - 2 = 2 more.
            int selectedImageCount = activity.imageAdapter.getDataCount() - 1;
            if (selectedImageCount < 4) {
                activity
                        .imagePickerLauncher
                        .launch(4 - selectedImageCount);
            } else {
                // With four or more selected, a toast naming the limit of 4 is shown instead.
                String template =
                        ResourceUtils.getString(R.string.feedback_selected_image_count_is_max_tips);
                String text = String.format(template, 4);
                ToastUtils2.showToast(Toast.LENGTH_SHORT, text);
            }
        } else {
            ToastUtils2.showToastResId(R.string.deny_album_access_permission_tips);
        }
    }
}
