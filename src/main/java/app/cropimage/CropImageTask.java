/*
 * A Runnable that crops the image held by a CropImageView and hands the bitmap to the activity
 * behind the callback. The crop runs on the calling thread. The result goes to a Runnable posted
 * through the view's x, where the activity shows a loading dialog and passes the bitmap to a
 * BitmapResultTask on the executor. On failure, the error toast and finish run directly on the
 * main thread, or through a posted CropErrorTask from any other thread.
 */
package app.cropimage;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.prinovik.cppcoding.R;
import com.isseiaoki.simplecropview.CropImageView;
import com.eldatia.basic.activity.CropImageActivity.CropImageCallback;

import app.basic.LoadablePageActivity;
import app.loading.LoadingUiType;
import app.loading.LoadingTips;
import app.util.AppExecutor;
import app.garvira.BitmapResultTask;
import app.util.ToastUtils;
import com.isseiaoki.simplecropview.callback.CropCallback;

public final class CropImageTask implements Runnable {
   public final CropImageView cropView;
   public final Uri sourceUri;
   public final CropCallback callback;

   @Override
   public final void run() {
      try {
         this.cropView.N.set(true);
         Uri realSourceUri = this.sourceUri;
         // Only a non-null URI replaces the one already on the view.
         if (realSourceUri != null) {
            this.cropView.y = realSourceUri;
         }

         final Bitmap croppedBitmap = CropImageView.a(this.cropView);
         this.cropView.x.post(new Runnable() {
            @Override
            public final void run() {
               CropCallback cb = CropImageTask.this.callback;
               // Without a callback the cropped bitmap is dropped, and only the redraw check below
               // runs.
               if (cb != null) {
                  Bitmap bitmap = croppedBitmap;
                  LoadablePageActivity activity = ((CropImageCallback) cb).this$0;
                  LoadingUiType uiType = LoadingUiType.DIALOG_TYPE;
                  // The loading dialog appears before BitmapResultTask is queued, so it is on
                  // screen while the bitmap is handled in the background.
                  activity.showStartLoading(new LoadingTips(uiType, ""));
                  AppExecutor.execute(new BitmapResultTask(7, activity, bitmap));
               }

               CropImageView view = CropImageTask.this.cropView;
               if (view.F) {
                  view.invalidate();
               }

            }
         });
      } catch (Exception e) {
         CropImageView view = this.cropView;
         CropCallback cb = this.callback;
         if (cb != null) {
            // The error UI must be shown on the main thread. There it is shown at once; on any
            // other thread the same steps are posted as a CropErrorTask.
            if (Looper.myLooper() == Looper.getMainLooper()) {
               CropImageCallback imageCallback = (CropImageCallback) cb;
               ToastUtils.showError(e, 0, imageCallback.this$0.getResources().getString(R.string.crop_image_failed), true);
               imageCallback.this$0.finish();
            } else {
               view.x.post(new CropErrorTask(cb, e));
            }
         }
      } finally {
         // Reset in finally, so N goes back to false after success and failure alike.
         this.cropView.N.set(false);
      }
   }

   public CropImageTask(CropImageView cropView, CropImageCallback callback) {
      this.cropView = cropView;
      this.sourceUri = null;
      this.callback = callback;
   }
}
