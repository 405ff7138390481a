package callback;

import android.graphics.Bitmap;

import app.imageselect.BitmapLoadTask;
import app.imageselect.ImageDirPopupWindow;
import app.util.CommonUtils;

/**
 * Shows a folder's first image in its popup row once decoded. The view is set on the main thread;
 * a failed decode (null) leaves the placeholder.
 */
public final class FirstImageLoadedListener implements BitmapLoadTask.OnBitmapLoadedListener {

    public final ImageDirPopupWindow.DirAdapter adapter;
    public final ImageDirPopupWindow.DirViewHolder holder;

    public FirstImageLoadedListener(ImageDirPopupWindow.DirAdapter adapter, ImageDirPopupWindow.DirViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            CommonUtils.postDelayed(() -> holder.firstImageView.setImageBitmap(bitmap), 0);
        }
    }
}
