/*
 * Runnable that saves a bitmap through BitmapUtils.saveBitmap with the given quality and file,
 * then reports the result to an optional callback.
 */
package app.util;

import android.graphics.Bitmap;

import java.io.File;

public final class SaveBitmapTask implements Runnable {
    public final Bitmap bitmap;
    public final BitmapUtils.SaveCallback callback;
    public final File file;
    public final int quality;

    public SaveBitmapTask(Bitmap bitmap, int i, File file, BitmapUtils.SaveCallback saveCallback) {
        this.bitmap = bitmap;
        this.quality = i;
        this.file = file;
        this.callback = saveCallback;
    }

    @Override
    public final void run() {
        Bitmap bitmap = this.bitmap;
        int i = this.quality;
        File file = this.file;
        BitmapUtils.SaveCallback saveCallback = this.callback;
        // onSaved is inside the try, so its throwable also reaches onError; with a null callback
        // every failure is dropped silently.
        try {
            BitmapUtils.saveBitmap(bitmap, i, file);
            if (saveCallback != null) {
                saveCallback.onSaved(bitmap, file);
            }
        } catch (Throwable th) {
            if (saveCallback != null) {
                saveCallback.onError(th);
            }
        }
    }
}
