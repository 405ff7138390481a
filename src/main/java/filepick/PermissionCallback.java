package filepick;

import androidx.activity.result.ActivityResultCallback;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.view.code_editor.menu_handle.LocalCodeFilePickActivity;

import app.util.ToastUtils2;

/**
 * The answer to the picker's storage permission request: granted loads the storage root, refused
 * tells the user and closes the picker.
 */
public final class PermissionCallback implements ActivityResultCallback<Boolean> {
    public final LocalCodeFilePickActivity activity;

    public PermissionCallback(LocalCodeFilePickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        if (Boolean.TRUE.equals(granted)) {
            activity.loadInitialDir(true);
        } else {
            ToastUtils2.show(R.string.local_code_file_pick_read_init_dir_failed_tips);
            activity.finish();
        }
    }
}
