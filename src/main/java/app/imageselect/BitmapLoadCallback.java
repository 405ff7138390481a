/*
 * Receives the result of a BitmapLoadTask, which runs on an executor thread, and hands it to a
 * BitmapSetRunnable through CommonUtils.postDelayed with zero delay instead of touching the view
 * directly.
 */
package app.imageselect;

import android.graphics.Bitmap;

import app.util.CommonUtils;

public final class BitmapLoadCallback implements BitmapLoadTask.OnBitmapLoadedListener {

    public final ImageAdapter adapter;

    /**
     * Image index into imagePaths as ImageAdapter passes it, not the adapter position.
     */
    public final int position;

    public final ImageAdapter.ImageViewHolder holder;

    public BitmapLoadCallback(ImageAdapter adapter, int position, ImageAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        CommonUtils.postDelayed(new BitmapSetRunnable(adapter, position, holder, bitmap), 0);
    }
}
