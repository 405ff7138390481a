/*
 * Runs one of eleven jobs picked by the integer type, each applied to the target object given to
 * the constructor; run() casts target to the class its branch needs. One branch is a long-running
 * loop that logs bytes arriving on an LSP document's input stream. Another deletes a code file and
 * its per-file project state, and removes the project once it is empty. The rest are one-off
 * updates to template lists, feedback dialogs, editor views and loading pages. Any Throwable,
 * checked or not, leaves run() unchanged through sneakyThrow.
 */
package app.garvira;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.feedback.FeedbackActivity;
import com.prinovik.vide.view.code_editor.CodeGrammarIndicateView;
import com.prinovik.vide.view.code_editor.floating_menu.CodeEditorMenuLayout;
import com.tencent.mmkv.MMKV;

import app.dialog.OperationResultDialog;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

import app.util.CommonUtils;

import app.interpreter.CompilerLanguage;

import app.project.BaseProject;
import app.codeproject.CodeProjectManager;
import app.util.FileUtils;
import app.cache.CodeAutoSaver;
import app.codetemplate.TemplateListFragment;
import app.codetemplate.TemplateManager;
import adapter.BasicRecyclerViewAdapter;
import app.feedback.view.ImageActionListener;
import app.res.ResourceUtils;
import app.codeview.SuccessView;
import app.problem.judge.ProblemCaseJudger;
import selfupdate.LocalPackageFinder;
import app.loading.LoadablePageLayout;
import editor.CodeFileItem;
import app.editor.diagnostics.CodeDiagnosticsHandler;
import kotlin.text.Charsets;
import logging.Logger;
import support.Checks;

public final class DispatchRunnable implements Runnable {
    /**
     * Chooses the branch in run(). Values 0 to 9 have their own cases, and any other value,
     * negative ones included, runs the default LoadablePageLayout branch.
     */
    public final int type;

    /**
     * Cast without a check by the chosen branch, so a target of the wrong class fails with
     * ClassCastException when run() executes.
     */
    public final Object target;

    @Override
    public final void run() {
        try {
            switch (this.type) {
                case 0:
                    LspDocument lspDocument = (LspDocument) this.target;
                    // Reading repeats while lspDocument.running is true, checked after each pass,
                    // so this runnable keeps its thread until another thread clears the flag.
                    Checks.checkParameter("this$0", lspDocument);
                    byte[] buffer = new byte[1200];
                    int length = 0;
                    do {
                        try {
                            if (lspDocument.inputStream != null) {
                                length = 0;
                                // Collect up to 1200 non-zero bytes, stopping early at end of stream.
                                while (length < 1200) {
                                    InputStream inputStream = lspDocument.inputStream;
                                    Checks.checkNotNull(inputStream);
                                    // read() blocks until it can return one byte as 0..255, or -1
                                    // at end of stream, which ends the pass early.
                                    int read = inputStream.read();
                                    if (read < 0) {
                                        break;
                                    }
                                    // Zero bytes are dropped and do not count toward the 1200
                                    // limit; e.g. three bytes whose middle one is 0 add two bytes
                                    // to the buffer.
                                    if (read != 0) {
                                        buffer[length] = (byte) read;
                                        length++;
                                    }
                                }
                                // A pass is logged only when it gathered at least one byte and
                                // logEnabled is set, decoding just the filled part as UTF-8.
                                if (length > 0 && lspDocument.logEnabled) {
                                    Logger.v("LSPClient", new String(buffer, 0, length, Charsets.UTF_8));
                                }
                            }
                        } catch (Throwable readError) {
                            // A read error is logged and the loop carries on while running is
                            // true, so one failed read does not stop the reader.
                            Logger.printThrowable(readError);
                        }
                    } while (length > -1 && lspDocument.running);
                    return;
                case 1:
                    CodeFileItem codeFileItem = (CodeFileItem) this.target;
                    CodeProjectManager codeProjectManager = CodeProjectManager.INSTANCE;
                    Checks.checkParameter("$codeFileItem", codeFileItem);
                    File file = new File(codeFileItem.path);
                    app.project.CodeProjectManager projectStore = CodeProjectManager.projectStore;
                    // A file that belongs to no known project is left on disk, and neither project
                    // branch below runs.
                    BaseProject project = projectStore.getProjectForFile(file);
                    if (project != null) {
                        FileUtils.delete(file);
                        String absolutePath = file.getAbsolutePath();
                        Checks.checkExpression("srcFile.absolutePath", absolutePath);
                        // Scroll state and undo/redo history are keyed by the same absolute path,
                        // so all three are cleared with that string.
                        project.clearScrollState(absolutePath);
                        project.undoStacks.remove(file.getAbsolutePath());
                        project.redoStacks.remove(file.getAbsolutePath());
                        // If the deleted file was the last one opened, an empty string is stored
                        // as the last open file.
                        if (Checks.areEqual(project.getLastOpenFile(), file.getAbsolutePath())) {
                            project.saveLastOpenFile("");
                        }
                    }
                    // Checked after the delete, so removing a project's only source file also
                    // removes the project.
                    if (project != null && project.listSourceFiles().isEmpty()) {
                        // The registry entry and the MMKV key, both named after the project
                        // directory, are dropped only when the directory was actually deleted.
                        if (FileUtils.delete(project.projectDir)) {
                            projectStore.projectsByName.remove(project.projectDir.getName());
                            MMKV mmkv = projectStore.store;
                            if (mmkv == null) {
                                Checks.throwUninitialized("mmkv");
                                throw null;
                            }
                            mmkv.removeValueForKey(project.projectDir.getName());
                        }
                        // Runs whether or not the directory delete succeeded. An index of -1, or
                        // one at or above fileIndexCounter, is skipped; e.g. index 3 with the
                        // counter at 5 is added to pendingFileIndexes.
                        String projectPath = project.projectDir.getAbsolutePath();
                        Checks.checkExpression("codeProject.projectDir.absolutePath", projectPath);
                        int fileIndex = CodeProjectManager.parseFileIndex(projectPath);
                        if (fileIndex != -1 && fileIndex < CodeProjectManager.fileIndexCounter.get()) {
                            CodeProjectManager.pendingFileIndexes.add(fileIndex);
                        }
                    }
                    return;
                case 2:
                    TemplateListFragment templateListFragment = (TemplateListFragment) this.target;
                    int defaultValue2 = TemplateListFragment.DEFAULT_VALUE2;
                    Checks.checkParameter("this$0", templateListFragment);
                    TemplateManager templateManager = TemplateManager.INSTANCE;
                    CompilerLanguage compilerLanguage = templateListFragment.currentLanguage;
                    // currentLanguage must be set before this branch runs, otherwise
                    // throwUninitialized throws.
                    if (compilerLanguage == null) {
                        Checks.throwUninitialized("currentLanguage");
                        throw null;
                    }
                    List templates = TemplateManager.getTemplates(compilerLanguage);
                    Logger.d("CodeTemplateFragment", Checks.concat("updateData() called, codeTemplateList = ", templates));
                    templateListFragment.adapter.setData(false, templates);
                    BasicRecyclerViewAdapter templateAdapter = templateListFragment.adapter;
                    // One plain Object is appended after the templates, so the adapter holds
                    // templates.size() + 1 items. The single notifyDataSetChanged then covers both
                    // the replace and the append.
                    Object[] extraItems = {new Object()};
                    templateAdapter.addItems(templateAdapter.data.size(), false, extraItems);
                    templateListFragment.adapter.notifyDataSetChanged();
                    templateListFragment.refreshLoading();
                    return;
                case 3:
                    FeedbackActivity feedbackActivity = (FeedbackActivity) this.target;
                    Checks.checkParameter("this$0", feedbackActivity);
                    // Builds a failure dialog with the failed icon, the feedback send failed
                    // message, and an ImageActionListener made from the activity as its
                    // actionListener.
                    OperationResultDialog resultDialog = new OperationResultDialog(feedbackActivity);
                    resultDialog.actionListener = new ImageActionListener(feedbackActivity);
                    Drawable failedDrawable = ResourceUtils.getDrawable(R.drawable.ic_operate_failed);
                    Checks.checkExpression("getDrawable(R.drawable.ic_operate_failed)", failedDrawable);
                    SuccessView successView = resultDialog.contentView;
                    successView.icon.setImageDrawable(failedDrawable);
                    String failedTips = ResourceUtils.getString(R.string.feedback_send_failed_tips);
                    Checks.checkExpression("getString(\n             …                        )", failedTips);
                    resultDialog.contentView.messageText.setText(failedTips);
                    resultDialog.show();
                    return;
                case 4:
                    ProblemCaseJudger problemCaseJudger = (ProblemCaseJudger) this.target;
                    Checks.checkParameter("this$0", problemCaseJudger);
                    // Blocks the running thread for timeLimit milliseconds; an interruption leaves
                    // run() as InterruptedException through sneakyThrow.
                    Thread.sleep(problemCaseJudger.timeLimit);
                    return;
                case 5:
                    LocalPackageFinder.UpdateInfoCallback updateInfoCallback = (LocalPackageFinder.UpdateInfoCallback) this.target;
                    Checks.checkParameter("$updateCheckResult", updateInfoCallback);
                    updateInfoCallback.onLoadFailed();
                    return;
                case 6:
                    CodeGrammarIndicateView codeGrammarIndicateView = (CodeGrammarIndicateView) this.target;
                    int initialIndex = CodeGrammarIndicateView.INITIAL_INDEX;
                    codeGrammarIndicateView.startRotation();
                    return;
                case 7:
                    Runnable action = (Runnable) this.target;
                    ExecutorService executorService = CodeAutoSaver.saveExecutor;
                    Checks.checkParameter("$action", action);
                    WeakHashMap<String, Pattern> patternCache = CommonUtils.patternCache;
                    // The UiTask wrapper runs at once on the current thread, not posted; UiTask
                    // type 15 receives action as its target.
                    new UiTask(15, action).run();
                    return;
                case 8:
                    CodeEditorMenuLayout codeEditorMenuLayout = (CodeEditorMenuLayout) this.target;
                    int menuLayoutState = CodeEditorMenuLayout.DEFAULT_STATE;
                    codeEditorMenuLayout.setAddCodeFileBtnVisible(false);
                    return;
                case 9:
                    CodeDiagnosticsHandler grammarController = (CodeDiagnosticsHandler) this.target;
                    Checks.checkParameter("this$0", grammarController);
                    // 0 is View.VISIBLE, so the grammar indicator is shown.
                    grammarController.codeEditor.getCodeGrammarIndicateView().setVisibility(0);
                    return;
                default:
                    LoadablePageLayout loadablePageLayout = (LoadablePageLayout) this.target;
                    int defaultFlag = LoadablePageLayout.DEFAULT_FLAG;
                    Checks.checkParameter("this$0", loadablePageLayout);
                    // Reached by every type without its own case; it shows the page content and
                    // hides the loading component.
                    loadablePageLayout.showContent();
                    loadablePageLayout.loadingComponent.hide();
                    return;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Nothing is checked here; each branch casts target to a fixed class, e.g. type 4 needs a
     * ProblemCaseJudger.
     */
    public DispatchRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    // Rethrows checked exceptions from run() without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing at runtime and the original Throwable is thrown
        // as is. The method never returns; its RuntimeException return type only lets callers
        // write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
