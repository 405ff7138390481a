package app.garvira;

import android.graphics.Bitmap;

import com.eldatia.basic.activity.CropImageActivity;
import com.eldatia.basic.activity.ImageShowActivity;
import com.prinovik.cppcoding.R;
import com.prinovik.vide.view.code_editor.CodesEditor;

import java.io.FileOutputStream;
import java.io.OutputStream;

import app.basic.ActionRunnable;
import app.util.ToastUtils;

import app.codeview.StateView;
import app.loading.LoadFailedType;
import app.problem.judge.ProblemSolveResultView;
import editor.EditorSettingsBinder;
import selfupdate.SelfUpdateDialog;

/**
 * Adds a judged case's row on the main thread (type 3: ProblemSolveResultView); shows a failed
 * update download in the update dialog, whose reload starts it again (type 4: SelfUpdateDialog);
 * shows or hides the editor's symbol board when its setting changes (type 5: EditorSettingsBinder);
 * writes a cropped image to the crop page's output file and ends the page with the result, off the
 * main thread (type 7: CropImageActivity); shows a decoded image (type 8: ImageShowActivity).
 */
public final class BitmapResultTask implements Runnable {
    public final int type;
    public final Object target;
    public final Object value;

    public BitmapResultTask(int type, Object target, Object value) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        if (type == 3) {
            ((ProblemSolveResultView) target).adapter.appendItems(true, (ProblemSolveResultView.CaseItemData) value);
        } else if (type == 5) {
            // The symbol board's visibility setting changed (target, the new value; value, the binder).
            CodesEditor editor = ((EditorSettingsBinder) value).editor;
            if (editor != null && target instanceof Boolean) editor.setNeedSymbolBoardView((Boolean) target);
        } else if (type == 7) {
            CropImageActivity activity = (CropImageActivity) target;
            int resultCode = -1; // RESULT_OK
            try (OutputStream out = new FileOutputStream(activity.outputFile)) {
                ((Bitmap) value).compress(activity.cropImageView.getCompressFormat(), 100, out);
            } catch (Exception e) {
                ToastUtils.showError(e, 0, activity.getResources().getString(R.string.crop_image_failed), true);
                resultCode = CropImageActivity.RESULT_CANCELED;
            }
            activity.runOnUiThread(new ActionRunnable(resultCode, 0, activity));
        } else if (type == 8) {
            ImageShowActivity activity = (ImageShowActivity) target;
            activity.imageView.setImageBitmap((Bitmap) value);
            activity.hideLoading();
        } else if (type == 4) {
            StateView progressView = ((SelfUpdateDialog) target).progressView;
            if (progressView != null) {
                progressView.showLoadFailure((LoadFailedType) value);
            }
        }
    }
}
