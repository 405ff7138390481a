/*
 * Serves the feedback screen in two roles. As the picker result callback, it inserts newly chosen
 * image paths before the trailing placeholder and refreshes the image counter. As the mail
 * listener, it hides the loading dialog and posts a follow-up task on both success and failure.
 */
package app.feedback.view;

import androidx.activity.result.ActivityResultCallback;

import com.prinovik.vide.feedback.FeedbackActivity;
import com.eldatia.basic.view.BasicLimitCountView;

import java.util.ArrayList;
import java.util.List;

import adapter.BasicRecyclerViewAdapterV2;
import app.garvira.DispatchRunnable;
import app.garvira.UiTask;
import app.imageselect.SelectedImage;
import app.log.Logger;
import app.mail.MailListener;
import app.report.ReportManager;
import app.util.CommonUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class ImageSelectResultCallback implements ActivityResultCallback, MailListener {
    public final FeedbackActivity activity;

    public ImageSelectResultCallback(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public void onActivityResult(Object selectedImages) {
        List<SelectedImage> result = (List<SelectedImage>) selectedImages;
        Intrinsics.checkNotNullParameter(result, "result");
        Logger.debug("FeedbackActivity", Intrinsics.stringPlus("onActivityResult() called with: result = ", result));
        BasicRecyclerViewAdapterV2 adapter = activity.imageAdapter;
        // The placeholder is the last item, so new images are inserted at its index and it stays
        // last. With [a.jpg, placeholder] the index is 1.
        int placeholderIndex = adapter.getItemCount() - 1;
        FeedbackActivity feedbackActivity = activity;
        ArrayList newSelectedImages = new ArrayList();
        for (Object item : result) {
            SelectedImage image = (SelectedImage) item;
            // Paths already in the adapter are dropped. If a.jpg and b.jpg are picked, only b.jpg
            // is inserted, giving [a.jpg, b.jpg, placeholder].
            boolean isNotDuplicate = !feedbackActivity.imageAdapter.data.contains(image.srcFilePath);
            if (isNotDuplicate) {
                newSelectedImages.add(item);
            }
        }
        // Only the source file paths are stored in the adapter, not the SelectedImage objects.
        ArrayList items = new ArrayList(CollectionsKt.collectionSizeOrDefault(newSelectedImages, 10));
        for (SelectedImage image : (ArrayList<SelectedImage>) newSelectedImages) {
            items.add(image.srcFilePath);
        }
        adapter.addItems(placeholderIndex, items, true);
        FeedbackActivity feedbackActivity2 =  activity;
        BasicLimitCountView basicLimitCountView = feedbackActivity2.imageCountView;
        if (basicLimitCountView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("feedbackImageCountView");
            throw null;
        } else {
            // The counter excludes the placeholder, so a data count of 3 shows 2.
            basicLimitCountView.setCurrentCount(feedbackActivity2.imageAdapter.getDataCount() - 1);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.error(throwable);
        ReportManager.reportException(throwable);
        activity.hideLoading();
        // A failure is logged and reported before the loading dialog is hidden; the error
        // follow-up is then posted with a zero delay.
        CommonUtils.postDelayed(new DispatchRunnable(3, activity), 0);
    }

    @Override
    public void onSuccess() {
        activity.hideLoading();
        // Success hides the loading dialog and posts a different follow-up task from the one
        // onError posts.
        CommonUtils.postDelayed(new UiTask(4, activity), 0);
    }
}
