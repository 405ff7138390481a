/*
 * Runnable that carries out one of two deferred UI actions on a stored target, chosen by kind:
 * kind 0 closes a CropImageActivity with a result code, and any other kind pushes a progress value
 * into a LoadablePageLoadHandler's loading view.
 */
package app.basic;

import android.view.View;

import com.eldatia.basic.activity.CropImageActivity;

import app.loading.PageLoader;
import app.loading.LoadablePageLoadHandler;
import app.loading.LoadingUiType;

public final class ActionRunnable implements Runnable {
    public final int arg;
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        // Only zero versus nonzero matters here: kind 0 has no case of its own and falls to
        // default, while kind 1 or 7 both take the progress branch.
        switch (this.kind == 0 ? 0 : 1) {
            case 1:
                LoadablePageLoadHandler work = (LoadablePageLoadHandler) this.target;
                int i = this.arg;

                LoadingUiType now = work.loadingUiType;
                if (now != null) {
                    // 在当前加载视图上更新进度
                    PageLoader pageLoader;
                    // In top-progress mode the loading view is shown (0 is VISIBLE) and the
                    // content hidden (8 is GONE) before the progress is set.
                    if (now == LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE) {
                        View view = (View) work.viewLoadingComponent;
                        view.setVisibility(0);
                        work.contentView.setVisibility(8);

                        pageLoader = work.viewLoadingComponent;
                    } else {
                        pageLoader = work.needLoadContentView;
                        if (pageLoader == null)
                            return;
                    }
                    pageLoader.setProgress(i);
                }
                return;
            default:
                CropImageActivity run = (CropImageActivity) this.target;
                
                int resultCode = this.arg;
                int cancelCode = CropImageActivity.RESULT_CANCELED;
                // Loading is hidden first, then the result is set with the activity's
                // resultIntent, and only then is the page finished.
                run.hideLoading();
                run.setResult(resultCode, run.resultIntent);
                run.finish();
        }
    }

    public ActionRunnable(int arg, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }
}
