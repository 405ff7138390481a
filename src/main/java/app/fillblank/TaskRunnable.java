/*
 * One Runnable that runs one of several tasks, chosen by caseId, and reads its inputs from first,
 * second and third by casting them to the types that case expects, so a caller must pass them in
 * that order with those types. Case 0 re-places FillBlankView's input field. Case 1 filters API
 * doc items by language into a fragment's list. Case 2 judges a compiled Java dex or C/C++ program
 * against every test case. Case 3 opens an input dialog for a C++ project. Case 4 fills a file
 * picker list and restores its scroll. Case 2 holds its thread in a yield loop until each test
 * case reports done.
 */
package app.fillblank;

import android.text.Editable;
import android.text.Layout;

import androidx.recyclerview.widget.LinearLayoutManager;

import adapter.SimpleRecyclerViewAdapter;


import app.apidoc.ApiDocListFragment;
import app.apidoc.ApiDocListItem;

import com.prinovik.vide.view.code_editor.menu_handle.LocalCodeFilePickActivity;
import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutRecyclerView;
import com.eldatia.whole_utils.processv3.ProcessUtilsV3;

import app.compiler.CCompilerInstaller;
import app.compiler.ClangCompilerInstaller;
import app.compiler.CppCompilerInstaller;

import app.config.Dimens;

import codeeditor.dialog.CppProjectCallback;
import filepick.FileItem;

import app.interpreter.Base;
import app.interpreter.BasicCompileInterpretTask;
import app.interpreter.CCompileJob;
import app.interpreter.CompilerLanguage;
import app.interpreter.CppCompileJob;
import app.interpreter.PrintWriterCompileTask;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.problem.judge.CaseStartDispatch;
import app.problem.judge.JudgeEndDispatch;
import app.problem.judge.JudgeProcessListener;
import app.problem.judge.OutputCollector;
import app.problem.judge.ProblemCaseJudger;
import app.problem.judge.SingleCaseJudgeResult;

import app.loading.LoadFailedType;



import app.project.AbstractProject;
import app.project.BaseProject;
import app.project.CppProject;

import app.solve.ProblemSolveFragment;

import app.terminal2.DexMethodRunner;

import app.problem.CommitStatus;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.Pair;

public final class TaskRunnable implements Runnable {
    // selects which posted task this instance runs
    public final int caseId;
    /**
     * What these three hold depends on caseId; each case casts them to its own types.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final void run() {
        switch (this.caseId) {
            case 0: {
                final FillBlankView thiz = (FillBlankView) this.first;
                final Layout dynamicLayout = (Layout) this.second;
                final Editable editable = (Editable) this.third;
                FillBlankView.BlankSpan activeBlank = thiz.activeBlank;
                // activeBlank must still be set when this runs; checkNotNull throws otherwise.
                Intrinsics.checkNotNull(activeBlank);
                FillBlankView.showInputAt(thiz, dynamicLayout, editable, activeBlank, false);
                return;
            }
            case 1: {
                final List list = (List) this.first;
                final ApiDocListFragment apiDocListFragment = (ApiDocListFragment) this.second;
                final Function1 resultCallback = (Function1) this.third;
                ArrayList result = new ArrayList<>();
                // Keeps each item at most once, thanks to the break: either when its docLanguage
                // is empty, or when it equals any language's name ignoring case. For CPP, "Cpp"
                // also matches, whatever that language's name is. An item with an empty
                // docLanguage is kept on the first language visited.
                for (ApiDocListItem apiDocListItem : (List<ApiDocListItem>) list) {
                    for (CompilerLanguage dd : (ArrayList<CompilerLanguage>) CompilerLanguage.getAllLanguages()) {
                        String str = apiDocListItem.docLanguage;
                        if (!(str.length() == 0)) {
                            boolean z2 = dd.name.equalsIgnoreCase(str);
                            if (dd == CompilerLanguage.CPP) {
                                z2 = z2 || "Cpp".equalsIgnoreCase(str);
                            }
                            if (!z2) {
                                continue;
                            }
                        }
                        // items without a language, or matching a known one, are kept
                        result.add(apiDocListItem);
                        break;
                    }
                }
                // A non-empty result fills the adapter, refreshes the loading state and reports
                // TRUE. An empty one shows the empty-data failure and reports FALSE. The callback
                // may be null.
                if (!result.isEmpty()) {
                    SimpleRecyclerViewAdapter simpleRecyclerViewAdapter = apiDocListFragment.adapter;
                    if (simpleRecyclerViewAdapter == null) {
                        // Raises the error for an uninitialised adapter instead of using a null
                        // one.
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    simpleRecyclerViewAdapter.setData(true, result);
                    apiDocListFragment.refreshLoading();
                    if (resultCallback == null) {
                        return;
                    }
                    resultCallback.invoke(Boolean.TRUE);
                    return;
                }
                apiDocListFragment.showFailed(LoadFailedType.EMPTY_DATA);
                if (resultCallback == null) {
                    return;
                }
                resultCallback.invoke(Boolean.FALSE);
                return;
            }
            case 2: {
                ProblemSolveFragment problemSolveFragment = (ProblemSolveFragment) this.first;
                Base base = (Base) this.second;
                AbstractProject abstractProject = (AbstractProject) this.third;
                int defaultCode = ProblemSolveFragment.DEFAULT_CODE;
                // bindJudge runs before any judging, even when the Base type matches none of the
                // branches below.
                problemSolveFragment.bindJudge();
                if (base instanceof PrintWriterCompileTask) {
                    ProblemCaseJudger problemCaseJudger = problemSolveFragment.judgeTask;
                    CompilerLanguage compilerLanguage = CompilerLanguage.JAVA;
                    // The dex is read from classes.dex inside the directory named by the task's
                    // tag.
                    File dexFile = new File("" + ((PrintWriterCompileTask) base).tag + File.separatorChar + "classes.dex");
                    // When startJudge returns false, no case is run and no end dispatch is sent.
                    if (problemCaseJudger.startJudge(compilerLanguage, dexFile)) {
                        int size = problemCaseJudger.caseDataList.size();
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        ArrayList arrayList = new ArrayList<>();
                        for (int i2 = 0; i2 < size; i2++) {
                            // For each case: announce its start, arm the timeout, swap the
                            // standard streams, run class Main from the dex on the single executor
                            // thread, then wait.
                            problemCaseJudger.forEach(new CaseStartDispatch(i2, problemCaseJudger, compilerLanguage));
                            problemCaseJudger.scheduleTimeout();
                            Ref.ObjectRef resultHolder = new Ref.ObjectRef<>();
                            // The run status starts as ACCEPT and is handed to the listener to
                            // change.
                            resultHolder.element = CommitStatus.ACCEPT;
                            Ref.ObjectRef resultHolder2 = new Ref.ObjectRef<>();
                            resultHolder2.element = null;
                            InputStream inputStream = System.in;
                            PrintStream printStream = System.out;
                            PrintStream printStream2 = System.err;
                            ProblemCaseJudger.JudgeRunTask judgeRunTask = new ProblemCaseJudger.JudgeRunTask();
                            ProblemCaseJudger.JudgeSolveTask judgeSolveTask = new ProblemCaseJudger.JudgeSolveTask();
                            // The process-wide standard streams are swapped so Main reads this
                            // case's input and writes into the judge tasks. The originals are
                            // saved just above and set back at the end of each case.
                            System.setIn(new ProblemCaseJudger.StringInputStream(problemCaseJudger.getInputData(i2)));
                            System.setOut(judgeRunTask);
                            System.setErr(judgeSolveTask);
                            String[] strArr = new String[1];
                            String absolutePath = dexFile.getAbsolutePath();
                            strArr[0] = absolutePath;
                            Class[] argTypes = Dimens.methodArgTypes;
                            // One null argument is passed to Main, with the parameter types taken
                            // from Dimens.methodArgTypes; strArr carries the dex path to
                            // DexMethodRunner.
                            Object[] args = {null};
                            JudgeProcessListener listener = new JudgeProcessListener(resultHolder, judgeSolveTask, judgeRunTask, problemCaseJudger, i2, arrayList, resultHolder2);
                            executor.execute(new DexMethodRunner(listener, "Main", argTypes, args, strArr));
                            // wait until the case has finished running
                            Object finished;
                            // Spins until the listener stores a non-null value in resultHolder2.
                            // The thread running this case is kept busy for as long as the program
                            // runs.
                            while (true) {
                                finished = resultHolder2.element;
                                if (finished != null) {
                                    break;
                                }
                                Thread.yield();
                            }
                            // Restored after every case, before the stop check, so the streams are
                            // never left swapped when the loop ends.
                            System.setIn(inputStream);
                            System.setOut(printStream);
                            System.setErr(printStream2);
                            // TRUE stops the remaining cases; any other non-null value moves on to
                            // the next case.
                            if (Intrinsics.areEqual(finished, Boolean.TRUE)) {
                                break;
                            }
                        }
                        executor.shutdown();
                        // The end dispatch receives the results collected in arrayList, which
                        // every listener was given.
                        problemCaseJudger.forEach(new JudgeEndDispatch(problemCaseJudger, compilerLanguage, arrayList));
                    }
                    return;
                }
                ProblemCaseJudger problemCaseJudger2;
                CompilerLanguage compilerLanguage2;
                File sourceFile;
                String projectPath;
                ClangCompilerInstaller clangCompilerInstaller;
                // Picks the language and compiler installer from the job type. A Base that is
                // neither a C nor a C++ job returns here without judging.
                if (base instanceof CCompileJob) {
                    problemCaseJudger2 = problemSolveFragment.judgeTask;
                    compilerLanguage2 = CompilerLanguage.C;
                    sourceFile = new File(((CCompileJob) base).source);
                    projectPath = abstractProject.projectDir.getAbsolutePath();
                    clangCompilerInstaller = CCompilerInstaller.INSTANCE;
                } else {
                    if (!(base instanceof CppCompileJob)) {
                        return;
                    }
                    problemCaseJudger2 = problemSolveFragment.judgeTask;
                    compilerLanguage2 = CompilerLanguage.CPP;
                    sourceFile = new File(((CppCompileJob) base).source);
                    projectPath = abstractProject.projectDir.getAbsolutePath();
                    clangCompilerInstaller = CppCompilerInstaller.INSTANCE;
                }
                // The library environment is built once and reused for every case's process.
                HashMap hashMap = clangCompilerInstaller.buildLibraryEnv();
                if (problemCaseJudger2.startJudge(compilerLanguage2, sourceFile)) {
                    int size2 = problemCaseJudger2.caseDataList.size();
                    ArrayList arrayList3 = new ArrayList<>();
                    for (int i4 = 0; i4 < size2; i4++) {
                        problemCaseJudger2.forEach(new CaseStartDispatch(i4, problemCaseJudger2, compilerLanguage2));
                        problemCaseJudger2.scheduleTimeout();
                        Ref.ObjectRef resultHolder3 = new Ref.ObjectRef<>();
                        resultHolder3.element = null;
                        Ref.ObjectRef resultHolder4 = new Ref.ObjectRef<>();
                        resultHolder4.element = CommitStatus.ACCEPT;
                        StringBuffer stringBuffer = new StringBuffer();
                        String absolutePath4 = sourceFile.getAbsolutePath();
                        // sourceFile's absolute path is passed as the command and as the only
                        // argument. OutputCollector receives the output buffer and both holders,
                        // and the loop below waits for it to set resultHolder3.
                        List parseCommandArgs = CollectionsKt.listOf(sourceFile.getAbsolutePath());
                        String workDir;
                        // With no project path, the process runs in the source file's own
                        // directory.
                        if (projectPath == null) {
                            workDir = sourceFile.getParentFile().getAbsolutePath();
                        } else {
                            workDir = projectPath;
                        }
                        ProcessUtilsV3.execCommand(absolutePath4, parseCommandArgs, workDir, hashMap, new OutputCollector(problemCaseJudger2, i4, stringBuffer, resultHolder4, resultHolder3));
                        // wait until the process has finished
                        while (resultHolder3.element == null) {
                            Thread.yield();
                        }
                        String stringBuffer2 = stringBuffer.toString();
                        // An output mismatch overrides the status with WRONG_ANSWER, whatever
                        // OutputCollector left there.
                        if (!ProblemCaseJudger.judgeSingleCase2(problemCaseJudger2.caseDataList.get(i4).output, stringBuffer2)) {
                            resultHolder4.element = CommitStatus.WRONG_ANSWER;
                        }
                        // runCase returns this case's result and a flag; a true flag stops the
                        // remaining cases.
                        Pair runCase = problemCaseJudger2.runCase(i4, compilerLanguage2, stringBuffer2, (CommitStatus) resultHolder4.element);
                        SingleCaseJudgeResult singleCaseJudgeResult = (SingleCaseJudgeResult) runCase.getFirst();
                        boolean booleanValue = (Boolean) runCase.getSecond();
                        arrayList3.add(singleCaseJudgeResult);
                        if (booleanValue) {
                            break;
                        }
                    }
                    problemCaseJudger2.forEach(new JudgeEndDispatch(problemCaseJudger2, compilerLanguage2, arrayList3));
                }
                return;
            }
            case 3: {
                CppProjectCallback dialogCompileReporter = (CppProjectCallback) this.first;
                // second must be a CppCompileJob; the cast fails for any other task.
                BasicCompileInterpretTask compileTask = (CppCompileJob) this.second;
                BaseProject baseProject = (BaseProject) this.third;
                // The menu action runs before the input dialog is shown for the project with the
                // job's compile info.
                dialogCompileReporter.host.onMenuAction();
                dialogCompileReporter.host.showInputDialog(baseProject, compileTask.compileInterpretInfo);
                return;
            }
            case 4: {
                LocalCodeFilePickActivity localCodeFilePickActivity = (LocalCodeFilePickActivity) this.first;
                Iterable iterable = (List) this.second;
                final Pair scrollPosition = (Pair) this.third;
                // Nothing is done, and pendingScan stays as it is, when the activity is no longer
                // valid.
                if (localCodeFilePickActivity.isValid()) {
                    localCodeFilePickActivity.dismissLoading();
                    SimpleRecyclerViewAdapter simpleRecyclerViewAdapter2 = localCodeFilePickActivity.fileAdapter;
                    // The list is presized to the input's size, or 10 when that size cannot be
                    // known.
                    ArrayList arrayList5 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    for (File file : (Iterable<File>) iterable) {
                        arrayList5.add(new FileItem(file));
                    }
                    simpleRecyclerViewAdapter2.setData(true, arrayList5);
                    VerticalLinearLayoutRecyclerView verticalLinearLayoutRecyclerView = localCodeFilePickActivity.getFileListView();
                    if (verticalLinearLayoutRecyclerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("fileListRecyclerView");
                        throw null;
                    }
                    LinearLayoutManager linearLayoutManager = verticalLinearLayoutRecyclerView.getLayoutManager();
                    if (linearLayoutManager != null) {
                        // The pair holds the adapter position first and the pixel offset second.
                        linearLayoutManager.scrollToPositionWithOffset(((Number) scrollPosition.getFirst()).intValue(), ((Number) scrollPosition.getSecond()).intValue());
                    }
                    // Cleared only after the list has been filled and scrolled.
                    localCodeFilePickActivity.pendingScan = false;
                }
                return;
            }
            // A compiler-internal task merged here; nothing in the app posts it.
            default: {
                // Any other caseId returns without doing anything.
                return;
            }
        }
    }

    /**
     * caseId comes last in the arguments, after the three inputs; FillBlankView posts (view,
     * layout, editable, 0).
     */
    public TaskRunnable(Object first, Object second, Object third, int caseId) {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
