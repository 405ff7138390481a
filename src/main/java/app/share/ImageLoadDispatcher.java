package app.share;

import android.graphics.Bitmap;

import com.prinovik.cppcoding.R;

import app.util.AppExecutor;
import app.util.CallbackRunnable;
import app.util.ToastUtils2;
import fragment.TaskRunnable;

public final class ImageLoadDispatcher implements ImageFetcher.ImageFetchListener {

    public final AppExecutor.Callback taskCallback;
    public final ImageFetcher loader;

    public ImageLoadDispatcher(AppExecutor.Callback taskCallback, ImageFetcher loader) {
        this.taskCallback = taskCallback;
        this.loader = loader;
    }

    /**
     * A null bitmap stops here with the load-failed toast. Otherwise the bitmap goes to a
     * TaskRunnable run on the shared executor, with taskCallback attached.
     */
    @Override
    public final void onImageCaptured(Bitmap bitmap) {
        if (bitmap == null) {
            ToastUtils2.showToastResId(R.string.normal_load_failed_tips);
            return;
        }
        TaskRunnable taskRunnable = new TaskRunnable(bitmap, loader, taskCallback, 3);
        AppExecutor.EXECUTOR.execute(new CallbackRunnable(taskCallback, taskRunnable, true));
    }
}
