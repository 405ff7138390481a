package filepick;

import com.prinovik.vide.view.code_editor.menu_handle.LocalCodeFilePickActivity;

import java.io.File;
import java.util.List;

import app.fillblank.TaskRunnable;
import app.util.CommonUtils;
import kotlin.Pair;

/**
 * Shows a finished scan of dir in the picker on the main thread, scrolled to where the list of dir
 * was left.
 */
public final class FileScanCallback {
    public final LocalCodeFilePickActivity activity;
    public final File dir;

    public FileScanCallback(LocalCodeFilePickActivity activity, File dir) {
        this.activity = activity;
        this.dir = dir;
    }

    public void onScanFinished(List<File> files) {
        Pair<Integer, Integer> position = activity.getScrollPositions().get(dir.getAbsolutePath());
        CommonUtils.runOnMainThread(new TaskRunnable(activity, files, position != null ? position : new Pair<>(0, 0), 4));
    }
}
