/*
 * Runs one of seven deferred jobs chosen by taskType. Primary, secondary and tertiary are cast to
 * whatever that job needs, so the arguments must match the selector. The jobs are: rendering
 * markdown into a TextPreviewFragment, reporting course and API-doc load failures, saving a shared
 * code image to the gallery through MediaStore, opening a file in the code editor with its saved
 * scroll and selection, launching the run screen after a C compile, and importing local code files
 * as new projects. Any taskType other than 0 through 5 takes the import branch.
 */
package fragment;

import logging.Logger;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Pair;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.apidoc.ApiDocListFragment;
import app.basic.LoadablePageActivity;
import app.basic2.BasicLoadingFragment;
import app.config.Dimens;
import app.course.CourseFragment;
import app.interpreter.CCompileJob;
import app.interpreter.CompilerLanguage;
import app.loading.LoadFailedType;
import app.loading.LoadingTips;
import app.loading.LoadingUiType;
import markdown.MarkdownRenderer;
import app.project.BaseProject;
import app.project.CProject;
import app.project.CodeProjectManager;
import app.project.FlaggedIntArray;
import app.share.CodeShareBiz;
import app.util.AppExecutor;
import app.util.CommonUtils;
import app.util.FileUtils;
import util.ImageSaveUtils;
import app.util.ToastUtils2;

import codeeditor.dialog.CodeProjectCallback;
import codeeditor.dialog.NewCodeProjectDialog;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.program_run.ProgramRunActivity;
import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.EditorActionCallback;

import editor.ProjectCreateResultTask;
import editor.SingleCodeFileData;

import app.core.AppContext;
import global.AppGlobals;

import kotlin.collections.IndexedValue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

// Runs one of several deferred tasks, chosen by taskType.
public final class TaskRunnable implements Runnable {

    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    public final int taskType;

    public TaskRunnable(Object primary, Object secondary, Object tertiary, int taskType) {
        this.taskType = taskType;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public void run() {

        switch (taskType) {

            case 0: {
                TextPreviewFragment fragment = (TextPreviewFragment) primary;
                String text = (String) secondary;
                File contentFile = (File) tertiary;

                // Rendering happens only while the fragment is added; finishing the loading state
                // below runs either way.
                if (fragment.isAdded()) {
                    FragmentActivity context;

                    MarkdownRenderer codeParser = new MarkdownRenderer(text);
                    codeParser.imageClickListener = fragment.imagePreviewListener;
                    context = fragment.getActivity();
                    Intrinsics.checkNotNull(context);

                    FragmentActivity context2 = context;
                    String absolutePath2;

                    // The parent directory's path is given to the renderer; a file with no parent
                    // yields an empty path rather than null.
                    File contentFile2 = contentFile.getParentFile();
                    if (contentFile2 == null) {
                        absolutePath2 = "";
                    } else {
                        absolutePath2 = contentFile2.getAbsolutePath();
                        if (absolutePath2 == null) absolutePath2 = "";
                    }

                    TextView textView = new TextView(context2);
                    codeParser.render(context2, absolutePath2, textView);
                    // Removing old views first keeps a reload from showing the previous render
                    // alongside the new one.
                    fragment.getContentView().removeAllViews();
                    fragment.getContentView().addView(textView);
                }

                fragment.showFinishLoading(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE);
                break;
            }


            case 1: {
                CourseFragment.CourseDataListener listener = (CourseFragment.CourseDataListener) primary;
                BasicLoadingFragment basicLoadingFragment = (CourseFragment) secondary;
                LoadFailedType loadFailedType = (LoadFailedType) tertiary;

                // The refresh layout may be absent, so stopping the pull-to-refresh spinner is
                // conditional; the failure state is shown regardless.
                SwipeRefreshLayout swipeRefreshBase = listener.owner.refreshLayout;
                if (swipeRefreshBase != null) {
                    swipeRefreshBase.setRefreshing(false);
                }
                basicLoadingFragment.showLoadFailed(
                        LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE,
                        loadFailedType);
                break;
            }

            case 2: {
                ApiDocListFragment fragment = (ApiDocListFragment) primary;
                LoadFailedType loadFailedType2 = (LoadFailedType) secondary;
                Function1 callback = (Function1) tertiary;
                fragment.showFailed(loadFailedType2);
                // The callback is optional; when given, it is invoked with false after the failure
                // state is shown.
                if (callback != null) {
                    callback.invoke(false);
                }
                break;
            }

            case 3: {
                Bitmap bitmap = (Bitmap) primary;
                CodeShareBiz biz = (CodeShareBiz) secondary;
                AppExecutor.Callback callback = (AppExecutor.Callback) tertiary;
                AppContext context3 = AppGlobals.context;
                // The uptimeMillis prefix keeps names apart across saves, e.g. 123456_Main.png for
                // an editor named Main; because the name always ends in .png, the chain below
                // always picks image/png.
                String fileName = SystemClock.uptimeMillis() + "_" + biz.editorView.getName() + ".png";
                String dirName = ImageSaveUtils.saveDir;

                ContentResolver contentResolver = context3.getContentResolver();
                ContentValues contentValues = new ContentValues();
                String lowerCase = fileName.toLowerCase(Locale.ROOT);
                String mimeType;
                if (StringsKt.endsWith(lowerCase, ".png", false)) {
                    mimeType = "image/png";
                } else if (StringsKt.endsWith(lowerCase, ".jpg", false) || StringsKt.endsWith(lowerCase, ".jpeg", false)) {
                    mimeType = "image/jpeg";
                } else if (StringsKt.endsWith(lowerCase, ".webp", false)) {
                    mimeType = "image/webp";
                } else {
                    mimeType = StringsKt.endsWith(lowerCase, ".gif", false) ? "image/gif" : null;
                }
                if (mimeType != null) {
                    // The mime_type column is filled only when an extension matched; other names
                    // leave it unset.
                    contentValues.put("mime_type", mimeType);
                }
                // MediaStore date columns are in seconds, hence the division of the millisecond
                // clock by 1000.
                long currentTimeMillis = System.currentTimeMillis() / 1000;
                contentValues.put("date_added", Long.valueOf(currentTimeMillis));
                contentValues.put("date_modified", Long.valueOf(currentTimeMillis));

                Uri uri = null;
                File file = null;
                // API 29 and above insert by relative path with is_pending set to 1; older
                // releases write to a real file path in the public directory and must make the
                // name unique themselves.
                if (Build.VERSION.SDK_INT >= 29) {
                    String relativePath = ImageSaveUtils.saveDir;
                    // On this path the file name is only the display name; MediaStore places it
                    // under the saveDir relative path.
                    contentValues.put("_display_name", fileName);
                    contentValues.put("relative_path", relativePath);
                    contentValues.put("is_pending", 1);
                    Uri imagesContentUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                    file = null;

                    // insert returns null on failure, which is logged and later reported to the
                    // callback.
                    uri = contentResolver.insert(imagesContentUri, contentValues);

                    if (uri == null) {
                        Logger.warn("ImageSaveUtils", "insert: error: uri == null");
                    } else {
                        OutputStream openOutputStream = null;

                        try {
                            // Failing to open the stream is logged and treated like a failed
                            // insert: uri is reset to null so the error callback fires.
                            openOutputStream = contentResolver.openOutputStream(uri);
                        } catch (FileNotFoundException e) {
                            Logger.error("ImageSaveUtils", Intrinsics.stringPlus("save: open stream error: ", e));
                            openOutputStream = null;
                        }

                        if (openOutputStream != null) {
                            try {
                                OutputStream insert = openOutputStream;
                                // Compresses at quality 50 in the format chosen from the file
                                // name, then hands the uri, with a null file on this branch, to
                                // onImageSaved.
                                bitmap.compress(ImageSaveUtils.getCompressFormat(fileName), 50, insert);
                                ImageSaveUtils.onImageSaved(uri, context3, contentResolver, file);

                            } catch (Throwable e) {
                                CloseableKt.closeFinally(openOutputStream, e);
                                throw e;
                            }
                            // The success path closes the stream with no pending exception.
                            CloseableKt.closeFinally(openOutputStream, null);

                        } else {
                            uri = null;
                        }
                    }
                } else {

                    // The directory must exist or be created; otherwise nothing is inserted and
                    // uri stays null.
                    File file3 = Environment.getExternalStoragePublicDirectory(ImageSaveUtils.saveDir);
                    if (file3.exists() || file3.mkdirs()) {
                        file = new File(file3, fileName);
                        String name = file.getName();
                        // name becomes the base without its extension and substring the extension;
                        // both are split at the last dot.
                        int v1 = name.lastIndexOf('.');
                        if (v1 != -1) {
                            name = name.substring(0, v1);
                        }
                        String name2 = file.getName();
                        int u1 = StringsKt.lastIndexOf(name2, (char) 46, StringsKt.getLastIndex(name2), false);
                        int i = 1;
                        // A name without a dot gives an empty extension, so candidates take the
                        // form base(1). with a trailing dot.
                        String substring = u1 == -1 ? "" : name2.substring(u1 + 1, name2.length());
                        String absolutePath = file.getAbsolutePath();
                        Uri c = ImageSaveUtils.queryImageUri(contentResolver, absolutePath);
                        // While the gallery already has an entry at the candidate path, this tries
                        // base(1).ext, base(2).ext and so on, e.g. 123_Main.png, then
                        // 123_Main(1).png.
                        while (c != null) {
                            file = new File(file3, name + '(' + i + ")." + substring);
                            String absolutePath2 = file.getAbsolutePath();
                            c = ImageSaveUtils.queryImageUri(contentResolver, absolutePath2);
                            i++;
                        }
                        contentValues.put("_display_name", file.getName());
                        String absolutePath3 = file.getAbsolutePath();
                        Logger.debug("ImageSaveUtils", Intrinsics.stringPlus("save file: ", absolutePath3));
                        // The _data column points MediaStore at the exact file path chosen above.
                        contentValues.put("_data", absolutePath3);
                        Uri mediaStoreUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        uri = contentResolver.insert(mediaStoreUri, contentValues);
                        if (uri == null) {
                            Logger.warn("ImageSaveUtils", "insert: error: uri == null");

                        } else {

                            OutputStream openOutputStream = null;
                            try {
                                openOutputStream = contentResolver.openOutputStream(uri);
                            } catch (FileNotFoundException e2) {
                                Logger.error("ImageSaveUtils", Intrinsics.stringPlus("save: open stream error: ", e2));
                            }
                            if (openOutputStream != null) {
                                // Same write-and-close sequence as the newer branch, except that
                                // the concrete file is passed to onImageSaved.
                                try {
                                    bitmap.compress(ImageSaveUtils.getCompressFormat(fileName), 50, openOutputStream);

                                    ImageSaveUtils.onImageSaved(uri, context3, contentResolver, file);

                                } catch (Throwable e3) {
                                    CloseableKt.closeFinally(openOutputStream, e3);
                                    throw e3;
                                }
                                CloseableKt.closeFinally(openOutputStream, null);
                            } else {
                                uri = null;
                            }
                        }

                    } else {
                        // Both messages are logged and uri stays null, so the callback receives
                        // the error.
                        Logger.error("ImageSaveUtils", "save: error: can't create Pictures directory");
                        Logger.warn("ImageSaveUtils", "insert: error: uri == null");
                    }
                }
                // Only failure is reported from this case; with a null callback it passes
                // silently.
                if (uri == null && callback != null) {
                    callback.onError(new RuntimeException("返回的 image uri 为空"));
                }
                break;
            }

            case 4: {

                CodesEditor.FileOpenCallback callback = (CodesEditor.FileOpenCallback) primary;
                String targetCodes = (String) secondary;
                String filePath = (String) tertiary;

                // A null file body is treated as empty text.
                if (targetCodes == null) targetCodes = "";

                // Captured before selectCodeItem runs, and passed with the callback to each save
                // listener.
                BaseProject currentProj = callback.owner.codeProject;

                // Nothing is restored unless selectCodeItem returns true for this index, path and
                // text.
                if (CodesEditor.selectCodeItem(callback.owner, callback.index, filePath, targetCodes)) {

                    // Without a project, scroll and selection default to (0, 0).
                    Pair<Integer, Integer> selection = new Pair<>(0, 0);
                    if (callback.owner.codeProject != null) {
                        selection = callback.owner.codeProject.loadSelection(filePath);
                    }

                    Pair<Integer, Integer> scroll = new Pair<>(0, 0);
                    if (callback.owner.codeProject != null) {
                        scroll = callback.owner.codeProject.loadScroll(filePath);
                    }

                    // restore the scroll position, then the selection
                    callback.owner.realCodeEditorView.restoreScroll(
                            scroll.first, scroll.second);
                    // The editor view's notifyChanges flag is cleared while the text and selection
                    // are set and is set again afterwards, so these steps run with it off.
                    callback.owner.realCodeEditorView.notifyChanges = false;
                    callback.owner.setCodes(targetCodes);
                    callback.owner.realCodeEditorView.setSelection(
                            selection.first, selection.second);
                    callback.owner.realCodeEditorView.notifyChanges = true;
                    if (callback.owner.codeProject != null) {
                        // Records this path as the project's last opened file.
                        callback.owner.codeProject.saveLastOpenFile(filePath);
                    }
                    callback.owner.dataSaveListeners.forEach(new EditorActionCallback(callback, currentProj));
                }
                break;
            }

            case 5:
                CodeProjectCallback callback = (CodeProjectCallback) primary;
                CCompileJob job = (CCompileJob) secondary;
                CProject project = (CProject) tertiary;

                // onMenuAction runs first, even when the activity is no longer valid and nothing
                // is launched.
                callback.owner.onMenuAction();
                if (callback.owner.isActivityValid()) {
                    Context context = callback.owner.getContext2();
                    ProgramRunActivity.Launcher.start(context,
                            new File(job.source),
                            CompilerLanguage.C,
                            project.projectDir.getAbsolutePath());
                }
                break;

            default:
                LoadablePageActivity activity = (LoadablePageActivity) primary;
                List codeDataList = (List) secondary;
                NewCodeProjectDialog dialog = (NewCodeProjectDialog) tertiary;
                // A dialog-style loading indicator stays up while every file is read and is hidden
                // once the loop ends.
                activity.showStartLoading(new LoadingTips(LoadingUiType.DIALOG_TYPE,
                        Dimens.getString(R.string.reading_local_code_file_content_tips)));

                // withIndex pairs each entry with its position, which is used to spot the last
                // file.
                for (Object element : CollectionsKt.withIndex(codeDataList)) {

                    IndexedValue indexedCodeFileData = (IndexedValue) element;
                    int index = indexedCodeFileData.getIndex();
                    SingleCodeFileData bean = (SingleCodeFileData) indexedCodeFileData.getValue();

                    // readTextSync reads on the current thread; a null result shows a toast and
                    // skips the file, so that file gets no project and no result task.
                    String codes = FileUtils.readTextSync(bean.codeFilePath);

                    if (codes == null) {
                        ToastUtils2.showToastResId(R.string.local_code_file_read_failed_tips);
                        continue;
                    }

                    String projectName = FileUtils.getFileNameWithoutExtension(bean.codeFilePath);
                    // An empty or null base name is replaced by a single space so the project
                    // still gets a name.
                    if (projectName == null || projectName.length() == 0) {
                        projectName = " ";
                    }

                    // append a number until the name is free, at most 50 tries
                    int index2 = 1;
                    CodeProjectManager projectStore = app.codeproject.CodeProjectManager.projectStore;

                    String projectName2 = projectName;
                    // Example: if Main is taken, Main1, Main2 and so on are tried, each built from
                    // the base name; after Main50 the loop stops whether or not that name is free.
                    while (projectStore.hasProject(projectName2) && index2 <= 50) {
                        projectName2 = Intrinsics.stringPlus(projectName, index2);
                        index2++;
                    }

                    // Marks the result for the final list entry; if the last file is skipped, no
                    // task carries true.
                    boolean isLastFile = (index == codeDataList.size() - 1);
                    CodesEditor codesEditor = dialog.codesEditor;

                    CompilerLanguage codeLanguage = bean.language;

                    // loadProject receives the language, the chosen name twice, and the file text.
                    FlaggedIntArray didSuccessAndPid = projectStore.loadProject(codeLanguage, projectName2, projectName2, codes);
                    // A mask of 0 is taken as success; the full result is passed on as well.
                    boolean ret = didSuccessAndPid.mask == 0;

                    // Each created project's result is posted to the main thread as a
                    // ProjectCreateResultTask together with the dialog's editor.
                    CommonUtils.runOnMainThread(new ProjectCreateResultTask(
                            codesEditor,
                            ret,
                            didSuccessAndPid,
                            isLastFile));
                }
                activity.hideLoading();
        }
    }


}
