/*
 * Runs one of many small jobs, chosen by type, on a single target object. The jobs include the
 * language-server response loop and waiting for the Python language-server process to exit. Others
 * set up startup logging and reporting, show a dialog or change a view's visibility, decode a
 * cropped image, or scan the media store for images grouped by folder. The rest refresh adapters
 * or run a wrapped Runnable. Any throwable that escapes a branch is rethrown unchanged by the
 * outer catch, and branches that produce data for an activity pass it on by posting another task
 * with runOnUiThread.
 */
package app.garvira;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.feedback.FeedbackActivity;
import com.prinovik.vide.view.code_editor.floating_menu.CodeEditorMenuLayout;
import com.eldatia.basic.activity.CropImageActivity;
import com.eldatia.basic.activity.MultiImageSelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

import adapter.BasicRecyclerViewAdapter;
import adapter.BasicRecyclerViewAdapterV2;
import app.codetemplate.TemplateListFragment;
import app.config.GlobalRefs;
import app.dialog.FeedbackSuccessDialog;
import app.feedback.view.FeedbackExitListener;
import app.imageloader.LoadingImageView;
import app.imageselect.ImageDirPopupWindow.ImageDir;
import app.launch.ProcessType;
import app.launch.StartupStage;
import app.launch.StartupTasks;
import app.payload.LspRequest;
import app.payload.RequestPayloadSizer;
import app.problem.judge.ProblemSolveResultView;
import app.galroto.PylspLauncher;
import app.report.ReportManager;
import app.report.ReportPlatform;
import app.terminal2.TaskRunnable;
import app.util.BitmapUtils;
import app.util.CommonUtils;
import app.util.FileUtils;
import app.util.ToastUtils2;
import app.editor.diagnostics.CodeDiagnosticsHandler;
import logging.Logger;
import mainapp.MainApplication;
import app.res.ResourceUtils;
import support.Checks;

public final class UiTask implements Runnable {
    /**
     * Selects the branch in run; 9 and every value above 14 take the default branch, which treats
     * target as a Runnable.
     */
    public final int type;
    public final Object target;

    public UiTask(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        try {
            // Starts as the read-failure message; case 11 switches to the no-image warning only
            // when the query returned a cursor with zero rows, so a null cursor still shows the
            // read-failure text.
            int i = R.string.image_read_failed;
            switch (type) {
                case 0:
                    CodeEditorListener codeEditorListener = (CodeEditorListener) this.target;
                    Checks.checkNotNullParameter("this$0", codeEditorListener);
                    // Reads and dispatches messages until running is cleared; each failed read or
                    // handler call is caught and logged only in debug mode, so one bad message
                    // does not end the loop.
                    while (codeEditorListener.running) {
                        try {
                            if (codeEditorListener.input != null) {
                                // A null message makes this iteration do nothing.
                                LspRequest message = codeEditorListener.readResponse();
                                if (codeEditorListener.debugEnabled) {
                                    Logger.d("LSPClient", Checks.stringPlus("readResponse = ", message));
                                }
                                int id;
                                RequestPayloadSizer request;
                                if (message != null) {
                                    // Responses are matched by id to the request that sent them,
                                    // notifications go to handleNotification, and any other
                                    // message is ignored.
                                    if (message.body.isResponse()) {
                                        id = message.body.getId();
                                        request = (RequestPayloadSizer) codeEditorListener.pendingRequests.get(id);
                                        if (!(request == null || request.handler == null)) {
                                            if (message.body.responseIsSucceed()) {
                                                Logger requestHandler = request.handler;
                                                Checks.checkNotNull(requestHandler);
                                                requestHandler.handleSuccess(request, message);
                                            } else {
                                                Logger requestHandler2 = request.handler;
                                                Checks.checkNotNull(requestHandler2);
                                                requestHandler2.handleError(request, message);
                                            }
                                        }
                                        // The pending entry is removed even when it had no
                                        // handler, so each id is served once and a later response
                                        // with the same id finds nothing.
                                        codeEditorListener.pendingRequests.remove(Integer.valueOf(id));
                                    } else if (message.body.isNotification()) {
                                        codeEditorListener.handleNotification(message);
                                    }
                                }
                            }
                        } catch (Throwable th) {
                            if (codeEditorListener.debugEnabled) {
                                Logger.logException(th);
                            }
                        }
                    }
                    break;
                case 1:
                    PylspLauncher pylspLauncher = (PylspLauncher) this.target;
                    Checks.checkNotNullParameter("this$0", pylspLauncher);
                    // waitFor blocks this thread until the process exits, then the field is
                    // cleared so the launcher no longer holds the finished process.
                    if (pylspLauncher.pylspProcess != null) {
                        Process process = pylspLauncher.pylspProcess;
                        Checks.checkNotNull(process);
                        Logger.d("PythonLSPClient", Checks.stringPlus("exit code = ", Integer.valueOf(process.waitFor())));
                        pylspLauncher.pylspProcess = null;
                        break;
                    }
                    break;
                case 2:
                    MainApplication mainApplication = (MainApplication) this.target;
                    int i5 = MainApplication.DEFAULT_FLAG;
                    if (mainApplication == null) {
                        // A null target raises NullPointerException through throw null.
                        throw null;
                    }
                    Map<ProcessType, String> processNames = StartupTasks.processNames;
                    StartupTasks.logStartupProcess(mainApplication, StartupStage.AFTER_AGREE_PRIVACY);
                    break;
                case 3:
                    TemplateListFragment templateListFragment = (TemplateListFragment) this.target;
                    int i6 = TemplateListFragment.DEFAULT_VALUE2;
                    Checks.checkNotNullParameter("this$0", templateListFragment);
                    // The follow-up work is posted with zero delay instead of being run inline.
                    CommonUtils.postDelayed(new DispatchRunnable(2, templateListFragment), 0);
                    break;
                case 4:
                    FeedbackActivity feedbackActivity = (FeedbackActivity) this.target;
                    Checks.checkNotNullParameter("this$0", feedbackActivity);
                    FeedbackSuccessDialog feedbackSuccessDialog = new FeedbackSuccessDialog(feedbackActivity);
                    feedbackSuccessDialog.exitListener = new FeedbackExitListener(feedbackActivity);
                    String string = ResourceUtils.getString(R.string.feedback_send_succeed_tips);
                    Checks.checkNotNullExpressionValue("getString(\n             \u2026                        )", string);
                    feedbackSuccessDialog.viewBinding.messageView.setText(string);
                    feedbackSuccessDialog.show();
                    break;
                case 5:
                    Application application = (Application) this.target;
                    Checks.checkNotNullParameter("$this_apply", application);
                    String platformName = ReportManager.platformName;
                    Context context = application;
                    String str = "YOUR_UMENG_APP_KEY";
                    String appName = GlobalRefs.channelSource.getAppName();
                    GlobalRefs.channelSource.logStartup();
                    Checks.checkNotNullParameter("channelId", appName);
                    // Initialisation runs once: enabled is set even when no platform is registered
                    // under the fixed name, so later runs skip the lookup.
                    if (!ReportManager.enabled) {
                        Logger.d("DataReporter", "init() called with: platformName = UMeng, context = " + context + ", appId = " + str + ", channelId = " + appName + ", isDebug = " + false);
                        ReportManager.platformName = "UMeng";
                        ReportPlatform reportPlatform = (ReportPlatform) ReportManager.platforms.get("UMeng");
                        if (reportPlatform != null) {
                            reportPlatform.init(context, appName);
                        }
                        ReportManager.enabled = true;
                    }
                    // Default properties are copied as strings on every run, whether or not
                    // initialisation happened this time, and they overwrite earlier values with
                    // the same keys.
                    for (Map.Entry entry : (Set<Map.Entry>) Checks.defaultProperties().entrySet()) {
                        ((HashMap) ReportManager.properties).put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    break;
                case 6:
                    ProblemSolveResultView problemSolveResultView = (ProblemSolveResultView) this.target;
                    int i7 = ProblemSolveResultView.defaultFlag;
                    Checks.checkNotNullParameter("this$0", problemSolveResultView);
                    // 0 is View.VISIBLE.
                    problemSolveResultView.iKnowButton.setVisibility(0);
                    break;
                case 7:
                    CodeEditorMenuLayout codeEditorMenuLayout = (CodeEditorMenuLayout) this.target;
                    int i8 = CodeEditorMenuLayout.DEFAULT_STATE;
                    codeEditorMenuLayout.setOpenMenuIvVisible(false);
                    break;
                case 8:
                    CodeDiagnosticsHandler codeGrammarHolder = (CodeDiagnosticsHandler) this.target;
                    Checks.checkNotNullParameter("this$0", codeGrammarHolder);
                    // 8 is View.GONE, which also frees the indicator's layout space.
                    codeGrammarHolder.codeEditor.getCodeGrammarIndicateView().setVisibility(8);
                    break;
                case 10:
                    CropImageActivity cropImageActivity = (CropImageActivity) this.target;
                    int i9 = CropImageActivity.RESULT_CANCELED;
                    cropImageActivity.getClass();
                    try {
                        // Any exception from decoding becomes a toast instead of propagating; a
                        // null bitmap is logged with 0 bytes and is still passed on.
                        Bitmap decodeSampledFile = BitmapUtils.decodeSampledFile(3, cropImageActivity.inputFile.getAbsolutePath());
                        StringBuilder sb = new StringBuilder();
                        sb.append("inSampleSize: , load bitmap byte counts:");
                        sb.append(decodeSampledFile == null ? 0 : decodeSampledFile.getByteCount());
                        Logger.i("CropImageActivity", sb.toString());
                        // The bitmap is handed to the activity on the UI thread through another
                        // task.
                        cropImageActivity.runOnUiThread(new app.remotedata.UiTask(6, cropImageActivity, decodeSampledFile));
                        break;
                    } catch (Exception unused) {
                        ToastUtils2.showToast(0, cropImageActivity.getResources().getString(R.string.image_read_failed));
                        break;
                    }
                case 11:
                    MultiImageSelectActivity multiImageSelectActivity = (MultiImageSelectActivity) this.target;
                    int i10 = MultiImageSelectActivity.DEFAULT_INT;
                    multiImageSelectActivity.getClass();
                    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver contentResolver = multiImageSelectActivity.getContentResolver();
                    String[] strArr = {"image/jpeg", "image/png", "image/jpg", "image/bmp"};
                    // The query matches four image MIME types sorted by modification date
                    // ascending, so walking from the last row backwards visits the newest first.
                    Cursor query = contentResolver.query(uri, null, "mime_type = ? or mime_type = ? or mime_type = ? or mime_type = ?", strArr, "date_modified");
                    if (query == null || query.getCount() == 0) {
                        String string2;
                        if (query != null) {
                            i = R.string.no_image_warn;
                            query.close();
                        }
                        string2 = multiImageSelectActivity.getString(i);
                        ToastUtils2.showToast(0, string2);
                        multiImageSelectActivity.finish();
                        break;
                    }
                    // imageList is also the list of the all-images entry, which is added to images
                    // before any folder so it leads the folder list.
                    multiImageSelectActivity.imageList = new ArrayList(query.getCount());
                    query.moveToLast();
                    ImageDir imageDir = new ImageDir("所有图片", null, true);
                    multiImageSelectActivity.images.add(imageDir);
                    multiImageSelectActivity.dirImageMap.put("所有图片", multiImageSelectActivity.imageList);
                    do {
                        String string4;
                        String string3 = query.getString(query.getColumnIndex("_data"));
                        // Rows whose file no longer exists on disk are skipped entirely.
                        if (FileUtils.exists(string3)) {
                            // The first existing file seen, which is the newest, becomes the cover
                            // of the all-images entry.
                            if (TextUtils.isEmpty(imageDir.firstImagePath)) {
                                imageDir.firstImagePath = string3;
                            }
                            multiImageSelectActivity.imageList.add(string3);
                            if (TextUtils.isEmpty(string3)) {
                                string4 = string3;
                            } else {
                                // the directory name is the part between the last two separators
                                int lastIndexOf = string3.lastIndexOf(File.separatorChar);
                                // Example: for /sdcard/DCIM/a.jpg, lastIndexOf is 12 and the scan
                                // stops at the separator at 7, so start becomes 8 and the name is
                                // substring(8, 12), DCIM.
                                int start = lastIndexOf - 1;
                                while (true) {
                                    if (start < 0) {
                                        start = -1;
                                        break;
                                    }
                                    if (string3.charAt(start) == File.separatorChar) {
                                        start++;
                                        break;
                                    }
                                    start--;
                                }
                                // With no earlier separator, as in /a.jpg or a/b.jpg, start ends
                                // at -1 and the folder key is null.
                                if (start != -1 && lastIndexOf != -1) {
                                    string4 = string3.substring(start, lastIndexOf);
                                } else {
                                    string4 = null;
                                }
                            }
                            // A new folder gets its own list and an ImageDir whose cover is this
                            // first, newest, file; later files in that folder are appended to the
                            // existing list.
                            if (multiImageSelectActivity.dirImageMap.containsKey(string4)) {
                                try {
                                    List list = (List) multiImageSelectActivity.dirImageMap.get(string4);
                                    list.add(string3);
                                } catch (Exception e) {
                                    Logger.w("MultiImageSelectActivity", "Add image path failed, exception: " + e.getMessage());
                                }
                            } else {
                                Logger.d("MultiImageSelectActivity", "image dir path: " + string4);
                                ArrayList arrayList = new ArrayList();
                                arrayList.add(string3);
                                multiImageSelectActivity.dirImageMap.put(string4, arrayList);
                                multiImageSelectActivity.images.add(new ImageDir(string4, string3, false));
                            }
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append("image path: ");
                            ArrayList arrayList2 = multiImageSelectActivity.imageList;
                            sb2.append((String) arrayList2.get(arrayList2.size() - 1));
                            Logger.d("MultiImageSelectActivity", sb2.toString());
                        }
                    } while (query.moveToPrevious());
                    query.close();
                    // Counts are filled after the scan from each folder's list, so the all-images
                    // entry counts every kept file; a folder with no list gets 0.
                    for (ImageDir dir : (ArrayList<ImageDir>) multiImageSelectActivity.images) {
                        List list2 = (List) multiImageSelectActivity.dirImageMap.get(dir.dirName);
                        dir.imageCount = list2 == null ? 0 : list2.size();
                    }
                    // The finished lists are handed to the activity's UI thread only after the
                    // cursor is closed.
                    multiImageSelectActivity.runOnUiThread(new TaskRunnable(6, multiImageSelectActivity));
                    break;
                case 12:
                    ((BasicRecyclerViewAdapter) this.target).notifyDataSetChanged();
                    break;
                case 13:
                    ((BasicRecyclerViewAdapterV2) this.target).notifyDataSetChanged();
                    break;
                case 14:
                    LoadingImageView imageView = (LoadingImageView) this.target;
                    // The error drawable replaces whatever image was shown.
                    imageView.setImageDrawable(imageView.errorDrawable);
                    break;
                default:
                    // Failures of the wrapped Runnable are logged and not rethrown, so they never
                    // reach the outer catch.
                    Runnable runnable = (Runnable) this.target;
                    WeakHashMap<String, Pattern> patternCache = CommonUtils.patternCache;
                    try {
                        runnable.run();
                    } catch (Throwable th) {
                        Logger.logThrowable(th);
                    }
            }
        } catch (Throwable th2) {
            throw sneakyThrow(th2);
        }
    }

    // rethrows checked exceptions (such as from Process.waitFor) without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
