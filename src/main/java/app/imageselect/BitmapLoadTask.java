/*
 * Decodes one image file at a fixed sample size and passes the bitmap to a listener; ImageAdapter
 * and the directory popup submit it to their executors, so run executes on a worker thread.
 */
package app.imageselect;

import android.graphics.Bitmap;
import android.util.Log;

import app.util.BitmapUtils;

public final class BitmapLoadTask implements Runnable {

    public volatile String imagePath;

    public int sampleSize;

    public OnBitmapLoadedListener listener;

    public BitmapLoadTask(String imagePath, int sampleSize, OnBitmapLoadedListener listener) {
        this.imagePath = imagePath;
        this.sampleSize = sampleSize;
        this.listener = listener;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            // Any decoding exception is logged and leaves bitmap null, so the listener is still
            // called, with null.
            bitmap = BitmapUtils.decodeSampledFile(sampleSize, imagePath);
        } catch (Exception e) {
            Log.w("BitmapLoadTask", "Failed to decode image", e);
        }
        // A task without a listener only decodes.
        if (listener != null) {
            listener.onBitmapLoaded(bitmap);
        }
    }

    public interface OnBitmapLoadedListener {

        void onBitmapLoaded(Bitmap bitmap);
    }
}
