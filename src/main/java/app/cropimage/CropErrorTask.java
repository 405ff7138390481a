/*
 * A Runnable that reports a failed crop. It shows an error toast with the crop-failed message and
 * then finishes the activity behind the callback. run casts the callback to CropImageCallback
 * without checking, so any other callback type fails there.
 */
package app.cropimage;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.activity.CropImageActivity.CropImageCallback;

import app.util.ToastUtils;
import com.isseiaoki.simplecropview.callback.CropCallback;

public final class CropErrorTask implements Runnable {
   public final CropCallback callback;
   public final Throwable error;

   @Override
   public final void run() {
      CropCallback callback = this.callback;
      Throwable error = this.error;
      CropImageCallback imageCallback = (CropImageCallback) callback;
      ToastUtils.showError(error, 0, imageCallback.this$0.getResources().getString(R.string.crop_image_failed), true);
      imageCallback.this$0.finish();
   }

   public CropErrorTask(CropCallback callback, Exception error) {
      this.callback = callback;
      this.error = error;
   }
}
