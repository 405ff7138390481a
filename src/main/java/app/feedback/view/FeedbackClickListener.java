/*
 * Routes clicks from several screens through one listener: the int type picks the behaviour, and
 * target is cast to the owner that behaviour needs. Type 0 submits the feedback form. It checks
 * the input, shows a loading dialog, reads the type, content and email fields, builds an HTML body
 * with user info, gathers the picked image files and sends a Mail without blocking the click. Type
 * 1 opens the course picker, type 2 shows a card image full screen, and type 3 passes editor input
 * to the dialog's listener. Every other value forwards the click to a bottom button dialog's
 * listener.
 */
package app.feedback.view;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.activity.result.ActivityResultLauncher;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.feedback.FeedbackActivity;
import com.eldatia.basic.view.BasicEditText;
import com.eldatia.basic.view.BasicTextView;

import java.io.File;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import app.core.ActivityTracker;
import app.core.AppServices;
import app.loading.LoadingTips;
import app.loading.LoadingUiType;
import app.course.CourseFragment;
import app.course.card.CourseCardView;
import app.util.FileUtils;
import app.util.ToastUtils2;
import app.util.AppExecutor;
import app.mail.Mail;
import app.mail.MailHandler;
import app.garvira.DispatchTask;
import app.ui.dialog.BottomButtonDialog;
import app.ui.dialog.OnButtonClickListener;
import filepick.CodeEditorDialog;
import dialog.SingleImageDialogFragment;
import app.res.ResourceUtils;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FeedbackClickListener implements View.OnClickListener{
    /**
     * Selects the switch branch in onClick. It must match the runtime class of target, or the cast
     * in that branch throws ClassCastException.
     */
    public final int type;
    /**
     * Owner that the chosen branch acts on: FeedbackActivity for type 0, CourseFragment for 1,
     * CourseCardView for 2, CodeEditorDialog for 3 and BottomButtonDialog for any other value.
     */
    public final Object target;
   public FeedbackClickListener(int type,Object target){
       this.type=type;
       this.target=target;
   }
    @Override
    public final void onClick(View v) {
        switch (type){
            case 0:
            {
                FeedbackActivity activity=(FeedbackActivity)this.target;
                int DEFAULT_INDEX=FeedbackActivity.DEFAULT_INDEX;
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // An empty form only shows a toast; no loading dialog is shown and no mail is
                    // started.
                    if (activity.isInputEmpty())  ToastUtils2.showToastResId(R.string.feedback_content_empty_tips);
                    else {
                        // The loading dialog stays up until hideLoading is called in
                        // ImageSelectResultCallback.onSuccess or onError.
                        activity.showStartLoading(new LoadingTips(LoadingUiType.DIALOG_TYPE, ResourceUtils.getString(R.string.feedback_sending_tips)));
                        // Each form field must already be bound. An unset field ends the click
                        // with UninitializedPropertyAccessException naming that field, after the
                        // loading dialog has already been shown.
                        BasicEditText contentEdit = activity.feedbackContentEdit;
                        if (contentEdit == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("feedbackContentEdit");
                            throw null;
                        }
                        final String feedbackContent = contentEdit.getTextString();
                        Intrinsics.checkNotNullExpressionValue(feedbackContent, "feedbackContentEdit.textString");
                        BasicEditText emailEdit = activity.feedbackEmailEdit;
                        if (emailEdit == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("feedbackEmailAddressEditView");
                            throw null;
                        }
                        final String feedbackEmail = emailEdit.getTextString();
                        Intrinsics.checkNotNullExpressionValue(feedbackEmail, "feedbackEmailAddressEditView.textString");
                        BasicTextView typeView = activity.feedbackTypeView;
                        if (typeView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("feedbackTypeView");
                            throw null;
                        }
                        final String feedbackType = typeView.getTextString();
                        // one "key : value" line per user info entry
                        Map userInfo = AppServices.getUserInfo();
                        ArrayList userInfoLines = new ArrayList<>(userInfo.size());
                        for (Map.Entry entry : (Set<Map.Entry>) userInfo.entrySet()) {
                            userInfoLines.add((String) entry.getKey() + " : " + entry.getValue());
                        }
                        // The body is HTML, so fields are separated by <br/>. With user info {a=1,
                        // b=2}, the tail reads "a : 1<br/>b : 2". A limit of -1 means joinToString
                        // never truncates with the "..." marker.
                        final String htmlContent = "反馈类型：" + feedbackType + "<br/><br/>"
                                + "反馈内容：" + feedbackContent + "<br/><br/>联系邮箱：" + feedbackEmail + "<br/><br/>用户信息：<br/>" +
                                CollectionsKt.joinToString(userInfoLines, "<br/>", "", "", -1, "...", null);
                        final ArrayList<File> attachFiles =
                                new ArrayList<>(activity.imageAdapter.getDataCount() - 1);
                        // Only String entries that name an existing file become attachments. The
                        // non-path placeholder item is left out, and so are paths whose files no
                        // longer exist.
                        for (Object data : activity.imageAdapter.data)
                            if (data instanceof String && FileUtils.exists((String) data))
                                attachFiles.add(new File((String) data));
                        // Server, account, recipient and subject are fixed here; only the content
                        // and attachments vary between sends.
                        Mail mail = new Mail(null);
                        mail.mailServerHost = "smtp.163.com";
                        mail.mailServerPort = "465";
                        mail.fromAddress = "feedback-sender@mail.example";
                        mail.password = "YOUR_SMTP_PASSWORD";
                        mail.openSSL = true;
                        String[] toAddresses = {"feedback-inbox@mail.example"};
                        mail.toAddress = new ArrayList<>(ArraysKt.asList(toAddresses));
                        mail.subject = "爱编程用户反馈";
                        Intrinsics.checkNotNullParameter(htmlContent, "<set-?>");
                        mail.content = htmlContent;
                        // Attachments are assigned only when at least one file was found;
                        // otherwise Mail keeps whatever attachFiles value it was constructed with.
                        if (!attachFiles.isEmpty()) mail.attachFiles = attachFiles;
                        // The activity-bound callback is wrapped in a MailHandler. As a
                        // MailListener, its onSuccess or onError hides the loading dialog and
                        // posts a follow-up task.
                        final ImageSelectResultCallback callback = new ImageSelectResultCallback(activity);
                        final MailHandler handler = new MailHandler(callback);
                        // The send is handed to AppExecutor.runAsync, so onClick returns at once
                        // instead of waiting for the mail.
                        AppExecutor.runAsync(new DispatchTask(1, mail, handler));
                    }
                }
                return;
            }
            case 1:
            {
                CourseFragment fragment=(CourseFragment)this.target;
                int DEFAULT_COURSE_ID=CourseFragment.DEFAULT_COURSE_ID;
                {
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    // The picker launches only while the host activity is alive and the fragment
                    // reports ready, so clicks during setup or teardown do nothing.
                    if (fragment.isActivityAlive() && fragment.isReady()) {
                        ActivityResultLauncher launcher = fragment.selectLauncher;
                        {
                            if (launcher == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("selectCourseResultLauncher");
                                throw null;
                            }
                            // The launcher must be registered before any click reaches here; it is
                            // launched with null as its input.
                            launcher.launch(null);
                        }
                    }
                }
                return;
            }
            case 2:
            {
                CourseCardView view=(CourseCardView)this.target;
                int DEFAULT_INDEX=CourseCardView.DEFAULT_INDEX;
                Activity context = null;
                // The foreground activity comes from ActivityTracker's reference, not from the
                // view. context stays null if the tracker or its reference is missing, or if the
                // referenced activity has been cleared.
                ActivityTracker tracker = ActivityTracker.instance;
                if (tracker != null) {
                    Reference activityRef = tracker.activityRef;
                    Activity resultContext = null;
                    if (activityRef != null) {
                        resultContext = (Activity) activityRef.get();
                    }
                    context = resultContext;
                }
                Intrinsics.checkNotNullParameter(view, "this$0");
                // A null context fails the instanceof check, so no dialog is shown when there is
                // no FragmentActivity or when imagePath is empty. showNow commits the dialog
                // fragment immediately.
                if (view.imagePath.length() != 0 && context instanceof FragmentActivity) {
                    SingleImageDialogFragment.newInstance(view.imagePath)
                            .showNow(((FragmentActivity) context).getSupportFragmentManager(),
                                    "ImageContentView_SingleImageShowDialogFragment");
                }
                return;
            }
            case 3:
            {
                CodeEditorDialog dialog=(CodeEditorDialog)this.target;
                int DEFAULT_VALUE=CodeEditorDialog.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                // The listener is optional. With none set the click is ignored; otherwise it
                // receives the dialog's current search input.
                CodeEditorDialog.BottomButtonClickListener listener = dialog.getBottomBtnClickListener();
                if (listener != null) {
                    listener.onBottomBtnClick(dialog.getUserInputSearchData());
                }
                return;
            }
           default:
            {
                // Every type other than 0 to 3 lands here, so target must be a BottomButtonDialog.
                BottomButtonDialog dialog=(BottomButtonDialog)this.target;
                int DEFAULT_INDEX=BottomButtonDialog.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                OnButtonClickListener listener = dialog.getBtnClickListener();
                if (listener != null) {
                    // The clicked View is passed on unchanged; a null v fails this check before
                    // the listener is called.
                    Intrinsics.checkNotNullExpressionValue(v, "v");
                    listener.onClick(v);
                }
                return;
            }
        }
    }
}
