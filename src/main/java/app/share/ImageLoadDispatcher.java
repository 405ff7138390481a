package app.share;

import android.graphics.Bitmap;

import app.util.AppExecutor;
import app.util.CallbackRunnable;
import fragment.TaskRunnable;

public final class ImageLoadDispatcher implements ImageFetcher.ImageFetchListener {

    public final AppExecutor.Callback taskCallback;
    public final ImageFetcher loader;

    public ImageLoadDispatcher(AppExecutor.Callback taskCallback, ImageFetcher loader) {
        this.taskCallback = taskCallback;
        this.loader = loader;
    }

    /**
     * A null bitmap stops here as an error of taskCallback, which shows the load-failed toast and
     * closes the loading dialog. Otherwise the bitmap goes to a TaskRunnable run on the shared
     * executor, with taskCallback attached.
     */
    @Override
    public final void onImageCaptured(Bitmap bitmap) {
        if (bitmap == null) {
            taskCallback.onError(new NullPointerException("no code image was captured"));
            return;
        }
        TaskRunnable taskRunnable = new TaskRunnable(bitmap, loader, taskCallback, 3);
        AppExecutor.EXECUTOR.execute(new CallbackRunnable(taskCallback, taskRunnable, true));
    }
}
