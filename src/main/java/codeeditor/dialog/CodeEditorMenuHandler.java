/*
 * Backs the code editor's floating menu with actions that need the editor's hosting activity:
 * preparing a Python project for a run, showing the share dialog for the selected file, and
 * showing build output in a text dialog. Every host lookup goes through the editor view's context,
 * so getActivityHost returns null and isActivityValid returns false when the editor does not sit
 * in the expected activity types. The Python path first lists source files, then either posts
 * OpenProjectTask when none exist or checks the Python runtime and lets PythonProjectCallback
 * continue the run.
 */
package codeeditor.dialog;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.basic.BasicActivity;
import app.basic.LoadablePageActivity;
import app.garvira.OpenProjectTask;
import app.compile.CodeCompileHelper;
import app.compile.EnvInstallCallbackHolder;
import app.dialog.text.ScrollableTextView;
import app.dialog.text.TextDialog;
import app.interpreter.CompileOutput;
import app.interpreter.CompilerInterpreterManager;
import app.interpreter.CompilerLanguage;
import app.loading.LoadingView;
import app.project.BaseProject;
import app.project.PythonCodeProject;
import app.share.CodeShareBiz;
import app.util.CollectionUtils;
import app.util.CommonUtils;
import app.util.ToastUtils2;
import com.prinovik.cppcoding.R;
import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.floating_menu.CodeEditorMenuLayout;
import app.core.ActivityTracker;
import editor.CodeFileItem;

import java.io.File;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class CodeEditorMenuHandler implements CodeEditorMenuLayout.MenuButtonClickListener {
    public final CodesEditor codesEditor;

    public CodeEditorMenuHandler(CodesEditor codesEditor) {
        this.codesEditor = codesEditor;
    }

    /**
     * Collects the absolute paths of the project's source files. An empty list means there is
     * nothing to run yet, so OpenProjectTask is posted with zero delay instead of starting a run.
     */
    public static void openProject(CodeEditorMenuHandler a, PythonCodeProject p) {
        a.getClass();
        ArrayList<String> l = new ArrayList();
        for (Iterator it = p.listSourceFiles().iterator(); it.hasNext(); ) {
            l.add(((File) it.next()).getAbsolutePath());
        }
        boolean needsScan=CollectionUtils.isNullOrEmpty(l);
        if(needsScan){
            CommonUtils.postDelayed(new OpenProjectTask(9, a, p), 0);
        }else{
            HashMap<CompilerLanguage, EnvInstallCallbackHolder> callbacks = CodeCompileHelper.envCallbacks;
            LoadingView loadingView=a.getActivityHost();
            CompilerLanguage lang=CompilerLanguage.PYTHON;
            PythonProjectCallback cb=new PythonProjectCallback(a,p,l);
            CompilerInterpreterManager cIM = CompilerInterpreterManager.Holder.instance;
            boolean installed=cIM.isReady(lang);
            boolean needsUpdate=cIM.needsUpdate(lang);
            boolean installedNow=cIM.isReady(lang);
            boolean needsUpdateNow=cIM.needsUpdate(lang);
            // The runtime counts as usable when it is ready and either needs no update or the
            // update is optional; the callback then runs at once with HAS_INSTALLED. Otherwise
            // confirmMobileDownload receives the earlier ready and update flags along with the
            // same callback.
            if(installedNow&&(!needsUpdateNow||cIM.infoProvider.isUpdateOptional())){
                cb.onSucceed(lang, CompileOutput.HAS_INSTALLED);
            }else{
                CodeCompileHelper.confirmMobileDownload(loadingView,cb,lang,installed,needsUpdate);
            }
        }
    }

    /**
     * Needs both a selected file and a live FragmentActivity from ActivityTracker, because the
     * share dialog is shown through that activity's support fragment manager. If either is
     * missing, a load-failed toast is shown instead.
     */
    public final void showFileSearchDialog(){
        CodeFileItem codeFileItem = codesEditor.getCurrentSelectedFileItem();
        ActivityTracker holder = ActivityTracker.INSTANCE;
        Reference activityRef;
        Activity activity;
        if (holder != null && (activityRef = holder.currentActivityRef) != null) {
            activity = (Activity) activityRef.get();
        } else {
            activity = null;
        }
        if (codeFileItem == null || !(activity instanceof FragmentActivity)) {
            ToastUtils2.showToastResId(R.string.normal_load_failed_tips);
            return;
        }
        CodeShareBiz codeShareBiz = new CodeShareBiz(codeFileItem, codesEditor, getActivityHost());
        codeShareBiz.show(((FragmentActivity) activity).getSupportFragmentManager());
    }

    /**
     * Shows the dialog only when the editor's context is an activity that isActivityValid accepts.
     * The text goes through the tracker's toDisplayText before it is set, and a null str leaves
     * the dialog content as it was created.
     */
    public final void showInputDialog(BaseProject param, String str){
        Context context= getContext2();
        if(context instanceof Activity&&isActivityValid()) {
            TextDialog textDialog = new TextDialog(context);
            textDialog.contentView.touchTracker.setProject(param);
            if (str != null) {
                ScrollableTextView textView=textDialog.contentView;
                textView.setText(textView.touchTracker.toDisplayText(str));
            }
            textDialog.show();
        }
    }

    /** A run that cannot start (no project or no source file) is told by a toast. */
    public final void onCompileFailed(BaseProject project, int resultCode) {
        ToastUtils2.showToastResId(R.string.no_compilable_project_tips);
    }

    /**
     * False for any context that is not a BasicActivity, such as an application context, so
     * callers skip UI work there.
     */
    public final boolean isActivityValid(){
        Context context= getContext2();
        return context instanceof BasicActivity &&((BasicActivity)context).isValid();
    }

    public final Context getContext2(){
        return this.codesEditor.getContext();
    }

    /**
     * Returns the context cast to LoadingView only when it is a LoadablePageActivity, else null;
     * callers pass this result straight into the compile helpers.
     */
    public final LoadingView getActivityHost(){
        Context context= getContext2();
        return context instanceof LoadablePageActivity ? (LoadingView)context: null;
    }

    /**
     * Hides the loading indicator and does nothing when the host is not a LoadablePageActivity, so
     * any run outcome can call it.
     */
    public final void onMenuAction(){
        Context context= getContext2();
        if(context instanceof LoadablePageActivity){
            ((LoadablePageActivity)context).hideLoading();
        }
    }

    /** The names the merged run callbacks use: ending the loading state, the host's liveness and context, a failed Java build's messages. */
    public final void dismissLoading() {
        onMenuAction();
    }

    public final boolean isAlive() {
        return isActivityValid();
    }

    public final Context getHostContext() {
        return getContext2();
    }

    /**
     * Routes the build output into showInputDialog, so the same activity checks apply to it.
     */
    public final void runJavaProject(BaseProject project, String compileInfo) {
        showInputDialog(project, compileInfo);
    }
}
