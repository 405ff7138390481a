/*
 * Bundles unrelated one-shot jobs behind a single Runnable. The jobs send a language-server
 * configuration change, send mail, refresh data, load code templates, show an API document, start
 * a judge run, update a judge result row, replace editor text, decode an image, show loading tips
 * and load a web URL. Each job reads its inputs from target and argument and returns nothing. The
 * template job shares static state with the template manager: its lists, its id counter, its
 * free-id set and its loaded flag.
 */
package app.garvira;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.pelvimex.lspclient.bean.DidChangeConfigurationParams;
import com.eldatia.basic.activity.ImageShowActivity;
import com.eldatia.basic.view.BasicWebView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.mail.Transport;

import app.apidoc.ApiDocFile;
import app.apidoc.ApiDocWebFragment;
import app.codetemplate.CodeTemplate;
import app.codetemplate.TemplateManager;
import app.codetemplate.TemplateReader;
import app.dataloader.DataItemLoadListener;
import app.dataloader.BasicStaticResourceManager;
import app.interpreter.CompilerLanguage;
import app.mail.Mail;
import app.mail.MailBuilder;
import app.mail.MailListener;
import app.payload.BasicPayloadSizer;
import app.payload.DidChangeConfigurationNotification;
import app.problem.judge.InterpretCallback;
import app.problem.judge.ProblemCaseJudger;
import app.problem.judge.ProblemSolveResultView;
import app.problem.judge.ProblemSolveResultView.CaseItemData;
import app.problem.judge.SingleCaseJudgeResult;
import app.project.BaseProject;
import app.project.PythonCodeProject;
import app.solve.ProblemSolveFragment;
import app.util.FileUtils;
import kotlin.collections.CollectionsKt;
import app.core.AppContext;
import editor.EditorHolder;
import kotlin.Result.Failure;
import kotlin.Unit;
import app.loading.LoadablePageLayout;
import app.loading.LoadablePageLoadHandler;
import app.loading.LoadingUiType;
import app.loading.PageLoader;
import python.interpreter.PythonInterpreter;
import support.Checks;

/**
 * Runs one of several unrelated actions picked by type. The target and argument are cast to the
 * classes that type expects, so a task built with the wrong pair throws ClassCastException when it
 * runs, not when it is created. Any type above 12, and 8 and 9, take the default branch.
 */
public final class DispatchTask implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;

    public DispatchTask(int i, Object obj, Object obj2) {
        this.type = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        int i = this.type;
        Object obj = null;
        boolean z2 = false;
        switch (i) {
            case 0:
                Map map = (Map) this.target;
                CodeEditorListener codeEditorListener = (CodeEditorListener) this.argument;
                Checks.checkNotNullParameter("$newConfiguration", map);
                Checks.checkNotNullParameter("this$0", codeEditorListener);
                // Every map entry is copied into the settings, so the server receives the whole
                // new configuration in one notification.
                DidChangeConfigurationParams build = new DidChangeConfigurationParams();
                build.getSettings().putAll(map);
                BasicPayloadSizer didChangeConfigurationNotification = new DidChangeConfigurationNotification();
                didChangeConfigurationNotification.setPayload(build);
                codeEditorListener.sendNotification(didChangeConfigurationNotification);
                return;
            case 1:
                Mail mail = (Mail) this.target;
                MailListener mailListener = (MailListener) this.argument;
                Checks.checkNotNullParameter("$mail", mail);
                // If onSuccess itself throws, that is caught here too and reported through
                // onError as a send failure.
                try {
                    // Transport.send blocks the running thread until the mail server accepts or
                    // rejects the message.
                    Transport.send(MailBuilder.buildMessage(mail));
                    if (mailListener != null) {
                        mailListener.onSuccess();
                        obj = Unit.INSTANCE;
                    }
                } catch (Throwable th) {
                    obj = new Failure(th);
                }
                Throwable error = null;
                // obj is a Failure only when sending or onSuccess threw; a success with no
                // listener leaves obj null, and that case is treated as success.
                if (obj instanceof Failure) {
                    error = ((Failure) obj).exception;
                }
                // With no listener, a failure is dropped without any report.
                if (error != null && mailListener != null) {
                    mailListener.onError(error);
                    return;
                }
                return;
            case 2:
                BasicStaticResourceManager dataItemLoader = (BasicStaticResourceManager) this.target;
                DataItemLoadListener dataItemLoadListener = (DataItemLoadListener) this.argument;
                Checks.checkNotNullParameter("this$0", dataItemLoader);
                dataItemLoader.refreshDataList(dataItemLoadListener);
                return;
            case 3:
                TemplateManager templateManager = (TemplateManager) this.target;
                Context context = (Context) this.argument;
                TemplateManager templateManager2 = TemplateManager.INSTANCE;
                Checks.checkNotNullParameter("this$0", templateManager);
                Checks.checkNotNullParameter("$context", context);
                TemplateManager templateManager3 = TemplateManager.INSTANCE;
                // The check is done twice: the unlocked check skips the lock once loading has
                // succeeded, and the check inside the lock stops a thread that was waiting on the
                // lock from loading a second time.
                if (!TemplateManager.loaded) {
                    synchronized (templateManager) {
                        if (TemplateManager.loaded) {
                            return;
                        }
                        // User templates are read only when the presets loaded; otherwise z2 stays
                        // false.
                        if (TemplateManager.loadPresets(context)) {
                            boolean userTemplatesRead;
                            try {
                                String stringPlus = Checks.stringPlus(AppContext.application.getFilesDir().getAbsolutePath(), "/" + "code_template/user_code_template");
                                // A missing user template file counts as a successful read that
                                // adds nothing.
                                if (FileUtils.exists(stringPlus)) {
                                    LinkedList<CodeTemplate> linkedList = TemplateManager.pending;
                                    try {
                                        CollectionsKt.toCollection(new TemplateReader(stringPlus), linkedList);
                                    } finally {
                                        // Templates read before a corrupt record stay in pending and
                                        // are saved again, so they are kept and their ids counted.
                                        TemplateManager.templates.addAll(linkedList);
                                    }
                                }
                                userTemplatesRead = true;
                            } catch (Throwable th) {
                                th.printStackTrace();
                                userTemplatesRead = false;
                            }
                            if (userTemplatesRead) {
                                z2 = true;
                            }
                        }
                        // nextId ends as the largest index seen; a template whose language has no
                        // list in templatesByLanguage still counts toward the ids but is not
                        // grouped.
                        for (CodeTemplate codeTemplate : TemplateManager.templates) {
                            TemplateManager.nextId = Math.max(codeTemplate.index, TemplateManager.nextId);
                            List<CodeTemplate> list = TemplateManager.templatesByLanguage.get(codeTemplate.language);
                            if (list != null) {
                                list.add(codeTemplate);
                            }
                        }
                        // loaded becomes true only when both the presets and the user templates
                        // loaded.
                        TemplateManager.loaded = z2;
                        int i2 = TemplateManager.nextId;
                        // Example: indices 1 and 3 give nextId 3, so freeIds first receives 1, 2
                        // and 3, then loses 1 and 3 and keeps 2. A nextId below 1 adds nothing.
                        if (1 <= i2) {
                            int i3 = 1;
                            while (true) {
                                int i4 = i3 + 1;
                                TemplateManager.freeIds.add(Integer.valueOf(i3));
                                if (i3 == i2) {
                                    break;
                                }
                                i3 = i4;
                            }
                        }
                        for (CodeTemplate codeTemplate2 : TemplateManager.templates) {
                            TemplateManager.freeIds.remove(Integer.valueOf(codeTemplate2.index));
                        }
                    }
                    return;
                }
                return;
            case 4:
                ApiDocWebFragment apiDocWebFragment = (ApiDocWebFragment) this.target;
                ApiDocFile apiDocFile = (ApiDocFile) this.argument;
                int i5 = ApiDocWebFragment.DEFAULT_FLAG;
                Checks.checkNotNullParameter("this$0", apiDocWebFragment);
                Checks.checkNotNullParameter("$apiDocumentItem", apiDocFile);
                // Nothing happens until the fragment is ready; prepareView runs before the web
                // view field is read.
                if (apiDocWebFragment.isReady()) {
                    apiDocWebFragment.prepareView();
                    BasicWebView basicWebView = apiDocWebFragment.webView;
                    if (basicWebView != null) {
                        String absolutePath = apiDocFile.file.getAbsolutePath();
                        Checks.checkNotNullExpressionValue("apiDocumentItem.rootFile.absolutePath", absolutePath);
                        basicWebView.loadUrl(Checks.toFileUrl(absolutePath));
                        return;
                    }
                    Checks.throwUninitializedPropertyAccessException("apiDocumentShowWebView");
                    throw null;
                }
                return;
            case 5:
                ProblemSolveFragment problemSolveFragment = (ProblemSolveFragment) this.target;
                BaseProject baseProject = (BaseProject) this.argument;
                int i6 = ProblemSolveFragment.DEFAULT_CODE;
                Checks.checkNotNullParameter("this$0", problemSolveFragment);
                Checks.checkNotNullParameter("$codeProject", baseProject);
                problemSolveFragment.bindJudge();
                ProblemCaseJudger problemCaseJudger = problemSolveFragment.judgeTask;
                // The project is cast to PythonCodeProject, and the judge starts for Python with
                // the first listed source file.
                PythonCodeProject pythonCodeProject = (PythonCodeProject) baseProject;
                CompilerLanguage compilerLanguage = CompilerLanguage.PYTHON;
                // When startJudge returns false nothing else happens; otherwise the timeout is
                // scheduled before compilation starts, and the callback gathers results into a
                // fresh list.
                if (problemCaseJudger.startJudge(compilerLanguage, pythonCodeProject.listSourceFiles().peekFirst())) {
                    ArrayList arrayList = new ArrayList();
                    problemCaseJudger.scheduleTimeout();
                    PythonInterpreter.instance.compileOrIntercept((app.interpreter.LibraryCompileTask) pythonCodeProject.createAnalyzer(new InterpretCallback(0, pythonCodeProject, problemCaseJudger, compilerLanguage, arrayList)));
                    return;
                }
                return;
            case 6:
                ProblemSolveResultView problemSolveResultView = (ProblemSolveResultView) this.target;
                SingleCaseJudgeResult singleCaseJudgeResult = (SingleCaseJudgeResult) this.argument;
                int i7 = ProblemSolveResultView.defaultFlag;
                Checks.checkNotNullParameter("this$0", problemSolveResultView);
                Checks.checkNotNullParameter("$caseJudgeResult", singleCaseJudgeResult);
                // A case index with no item is ignored; otherwise the item gets status 2 and the
                // result, and only that row is refreshed.
                CaseItemData caseItemData = (CaseItemData) problemSolveResultView.adapter.findItem(singleCaseJudgeResult.caseIndex);
                if (caseItemData != null) {
                    caseItemData.status = 2;
                    caseItemData.judgeResult = singleCaseJudgeResult;
                    problemSolveResultView.adapter.refreshItem(singleCaseJudgeResult.caseIndex);
                    return;
                }
                return;
            case 7:
                EditorHolder editorHolder = (EditorHolder) this.target;
                String str = (String) this.argument;
                // The selection is read before the text is replaced, then clamped to the new
                // length.
                int selectionStart = editorHolder.editor.realCodeEditorView.getSelectionStart();
                int selectionEnd = editorHolder.editor.realCodeEditorView.getSelectionEnd();
                editorHolder.editor.setCodes(str);
                // Example: a selection from 5 to 20 with new text of length 10 becomes 5 to 10; a
                // selection from 15 to 20 collapses to 10 to 10, because the start is capped by
                // the new end; negative positions become 0.
                int min = Math.min(Math.max(0, selectionEnd), editorHolder.editor.getCodes().length());
                int min2 = Math.min(Math.max(0, selectionStart), min);
                editorHolder.editor.realCodeEditorView.setSelection(min2, min);
                return;
            case 10:
                ImageShowActivity imageShowActivity = (ImageShowActivity) this.target;
                String str2 = (String) this.argument;
                int i8 = ImageShowActivity.RESULT_CANCELED;
                imageShowActivity.getClass();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses 2 bytes per pixel and has no alpha, half the memory of ARGB_8888.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // decodeFile returns null when the file cannot be decoded, and that null is still
                // posted to the activity.
                Bitmap decodeFile = BitmapFactory.decodeFile(str2, options);
                // The bitmap is handed back on the UI thread through a BitmapResultTask of type 8.
                imageShowActivity.runOnUiThread(new BitmapResultTask(8, imageShowActivity, decodeFile));
                return;
            case 11:
                LoadablePageLayout loadingController = (LoadablePageLayout) this.target;
                CharSequence charSequence = (CharSequence) this.argument;
                int i9 = LoadablePageLayout.DEFAULT_FLAG;
                Checks.checkNotNullParameter("this$0", loadingController);
                Checks.checkNotNullParameter("$loadTips", charSequence);
                // The loading view is shown first, then the tips are set on its component.
                loadingController.showLoadingView();
                loadingController.loadingComponent.showTips(charSequence);
                return;
            case 12:
                LoadablePageLoadHandler loadingViewController = (LoadablePageLoadHandler) this.target;
                CharSequence charSequence2 = (CharSequence) this.argument;
                Checks.checkNotNullParameter("this$0", loadingViewController);
                Checks.checkNotNullParameter("$loadTips", charSequence2);
                LoadingUiType loadingUiType = loadingViewController.loadingUiType;
                // A null UI type leaves the page unchanged.
                if (loadingUiType != null) {
                    PageLoader loadingComponent = null;
                    // For the top progress type, the loading component is made visible (0) and the
                    // content is hidden (8, View.GONE) before the tips are set. Any other type
                    // sets tips on needLoadContentView only when it exists, and changes no
                    // visibility.
                    if (loadingUiType == LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE) {
                        ((View) loadingViewController.viewLoadingComponent).setVisibility(0);
                        loadingViewController.contentView.setVisibility(8);
                        loadingComponent = loadingViewController.viewLoadingComponent;
                    } else {
                        loadingComponent = loadingViewController.needLoadContentView;
                        if (loadingComponent == null) {
                            return;
                        }
                    }
                    loadingComponent.showTips(charSequence2);
                    return;
                }
                return;
            default:
                BasicWebView basicWebView2 = (BasicWebView) this.target;
                String str3 = (String) this.argument;
                Checks.checkNotNullParameter("this$0", basicWebView2);
                Checks.checkNotNullParameter("$handlerUrl", str3);
                basicWebView2.loadUrl(str3);
                // loadState is raised to 1 only from 0 or below, so any state above 0 is kept.
                if (basicWebView2.loadState <= 0) {
                    basicWebView2.loadState = 1;
                    return;
                }
                return;
        }
    }
}
