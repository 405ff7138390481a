package app.share;

import android.graphics.Bitmap;

import com.prinovik.cppcoding.R;

import java.io.File;

import app.util.AppExecutor;
import app.util.BitmapUtils;
import app.util.SaveBitmapTask;
import app.util.ToastUtils2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 保存分享的图片
 *
 */
public final class ShareImageSaver implements ImageFetcher.ImageFetchListener {

    public final int quality;

    public final Function1<? super File, Unit> callback;

    public ShareImageSaver(int quality, Function1<? super File, Unit> callback) {
        this.quality = quality;
        this.callback = callback;
    }

    /**
     * Writes the captured bitmap to the shared image file on the executor. A null bitmap reaches
     * the callback as a null file, which shows the load-failed toast and closes the loading dialog.
     */
    @Override
    public final void onImageCaptured(Bitmap bitmap) {
        if (bitmap == null) {
            callback.invoke(null);
            return;
        }
        // Every save targets this one fixed path.
        File imageFile = ShareImageFiles.imageFile;
        // A negative quality falls back to 50, anything above 100 is capped
        int clampedQuality = quality;
        if (clampedQuality < 0) {
            clampedQuality = 50;
        }
        if (clampedQuality > 100) {
            clampedQuality = 100;
        }
        // The bitmap is recycled on both outcomes, after the callback on success, so it must not
        // be used once the task ends.
        AppExecutor.execute(new SaveBitmapTask(bitmap, clampedQuality, imageFile, new BitmapUtils.SaveCallback() {

            @Override
            public void onSaved(Bitmap savedBitmap, File outputFile) {
                callback.invoke(imageFile);
                BitmapUtils.recycleBitmap(bitmap);
            }

            @Override
            public void onError(Throwable t) {
                ToastUtils2.showToastResId(R.string.normal_load_failed_tips);
                BitmapUtils.recycleBitmap(bitmap);
            }
        }));
    }
}
