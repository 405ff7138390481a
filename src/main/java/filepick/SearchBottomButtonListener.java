/*
 * Starts a recursive filename search from the button in the search panel. It checks the keyword
 * and the current directory, then closes the popup and shows loading. It retires any earlier
 * search task and starts a new FileScanTask on the executor. Its results go to a FileScanCallback
 * bound to the directory that was searched. Each task and its runnable carry the same run id,
 * which comes from a shared counter.
 */
package filepick;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.view.code_editor.menu_handle.LocalCodeFilePickActivity;

import java.io.File;

import app.loading.LoadingTips;
import app.loading.LoadingUiType;
import app.res.ResourceUtils;
import app.util.AppExecutor;
import app.util.ToastUtils2;
import scan.FileScanRunnable;
import scan.FileScanTask;

/**
 * The search panel's button: searches the current directory and everything under it for files
 * whose names hold the keyword, and lists them in place of the directory.
 */
public final class SearchBottomButtonListener implements CodeEditorDialog.BottomButtonClickListener {
    public final LocalCodeFilePickActivity activity;

    public SearchBottomButtonListener(LocalCodeFilePickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBottomBtnClick(String keyword) {
        File dir = activity.getCurrentDir();
        // The keyword is checked before the directory, so an empty keyword shows the hint even
        // when there is no current directory.
        if (keyword.isEmpty()) {
            ToastUtils2.show(R.string.local_file_pick_search_hint);
            return;
        }
        if (dir == null) return;
        if (activity.getSearchPopup() != null) activity.getSearchPopup().dismiss();
        activity.getSearchMenuView().setMenuIcon(R.drawable.ic_close);
        activity.showStartLoading(new LoadingTips(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE,
                ResourceUtils.getString(R.string.local_code_file_pick_load_tips)));
        FileScanTask previous = activity.getSearchTask();
        // The earlier task's runId becomes -1, so it no longer equals the run id its own runnable
        // was started with.
        if (previous != null) previous.runId = -1;
        FileScanTask task = new FileScanTask(dir);
        // getAndIncrement gives every search a distinct id, for example 7 for this search and then
        // 8 for the next one.
        int runId = FileScanTask.idCounter.getAndIncrement();
        task.runId = runId;
        activity.setSearchTask(task);
        AppExecutor.execute(new FileScanRunnable(task, runId, true, keyword, new FileScanCallback(activity, dir)));
    }
}
