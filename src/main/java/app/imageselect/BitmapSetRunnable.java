/*
 * Applies a decoded bitmap to a grid cell and stores a weak reference to it in the adapter's
 * bitmapCaches, doing nothing once the adapter is marked destroyed.
 */
package app.imageselect;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

public final class BitmapSetRunnable implements Runnable {

    public final ImageAdapter adapter;

    public final int position;

    public final ImageAdapter.ImageViewHolder holder;

    public final Bitmap bitmap;

    public BitmapSetRunnable(ImageAdapter adapter, int position, ImageAdapter.ImageViewHolder holder, Bitmap bitmap) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (!adapter.destroyed) {
            // The holder may have been rebound to another image while decoding ran, so the bitmap
            // is shown only if the cell still carries this image index.
            if (position == holder.imageItemView.getCurrentLoadedIndex()) {
                holder.imageItemView.setImageViewBitmap(bitmap);
            }

            // 异步加载的图片不一定是用户可见且想要加载的
            adapter.bitmapCaches.set(position, new WeakReference<Bitmap>(bitmap));
        }
    }
}
