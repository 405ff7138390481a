/*
 * A screen for solving one problem. It loads the problem's language templates and numbered test
 * cases off the main thread, keeps a draft per language in a temporary editor, and judges the
 * draft against the loaded cases. LoadRunnable fills caseDataList, which is the same list
 * judgeTask judges. bindJudge attaches the provider's result view to judgeTask, and judgeCallback
 * turns the last case result into a stored commit record. Background work runs on a one-thread
 * executor, and result display is passed to CommonUtils.runOnMainThread.
 */
package app.solve;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.problem_judge.commit.CommitItem;
import com.prinovik.vide.problem_judge.problem.Problem;
import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.SingleTempCodeProjectEditor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.garvira.JudgeResultTask;
import app.commit.CommitRecordStore;
import app.problem.CommitStatus;
import app.dialog.text.TextDialog;
import app.interpreter.CompilerLanguage;
import app.log.Logger;
import app.settings.AppSettings;
import app.problem.judge.JudgeCallback;
import app.problem.judge.ProblemCaseJudger;
import app.problem.judge.ProblemSolveResultView;
import app.problem.judge.SingleCaseData;
import app.problem.judge.SingleCaseJudgeResult;
import app.problem.judge.VerifyResultDialog;
import app.report.ReportManager;
import app.terminal2.TaskRunnable;
import app.util.CommonUtils;
import app.util.FileUtils;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ProblemSolveFragment extends ProblemFragment {

    public static final int DEFAULT_CODE;

    /**
     * Set by createContentView; it is null until the view has been created.
     */
    public View rootView;
    public TextDialog solveHost;

    /**
     * Null until it is assigned. onDestroy tolerates null, but the language and judge-end
     * callbacks throw an uninitialized-property exception when it is null.
     */
    public SingleTempCodeProjectEditor tempEditor;
    /**
     * Volatile so a value written by LoadRunnable on one thread is visible to readers on other
     * threads.
     */
    public volatile boolean hasCases;

    /**
     * The same list instance is handed to judgeTask. LoadRunnable appends to it while holding its
     * lock, so any other writer must lock it too.
     */
    public final ArrayList<SingleCaseData> caseDataList = new ArrayList<>();
    /**
     * Field initializers run in textual order, so caseDataList must stay declared above this line.
     * Otherwise the judger would receive null.
     */
    public final ProblemCaseJudger judgeTask = new ProblemCaseJudger(this.caseDataList);

    /**
     * The result view currently attached to judgeTask. bindJudge swaps it, and onDestroy detaches
     * it.
     */
    public ProblemSolveResultView judge;

    /**
     * Has one worker thread, so loading and compile follow-ups run one at a time, in submission
     * order.
     */
    public final ExecutorService executor;

    public final LanguageListener editorListener;

    public final VerifyResultDialog judgeProvider;

    /**
     * Holds drafts keyed by language. An entry is stored when the editor switches away from a
     * language and read back by applyLanguage. A language with no entry opens with empty text.
     */
    public final HashMap<CompilerLanguage, String> codesByLanguage;

    public final JudgeCallback judgeCallback;

    static {
        DEFAULT_CODE = 0;
    }

    @Override
    public final View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false, so the view is returned unattached and the container adds it.
        View inflatedView = layoutInflater.inflate(R.layout.fragment_problem_solve, viewGroup, false);
        this.rootView = inflatedView;
        return inflatedView;
    }

    @Override
    public final void doReload() {
        super.doReload();
        onLoadingInit(null);
    }

    @Override
    public final void onLoadingInit(Bundle bundle) {
        super.onLoadingInit(bundle);
        // The loading view is shown before the background task is queued, so it is visible before
        // any loading work can finish.
        showLoadingView();
        executor.execute(new TaskRunnable(2, this));
    }

    /**
     * Replaces the judger's result listener with the provider's current result view. It blocks the
     * calling thread until provider.resultView is non-null, so another thread must set the view
     * and notify resultLock. The while loop rechecks the view after each wake-up, so early or
     * spurious wake-ups do no harm.
     */
    public final void bindJudge() {
        try {
            CommonUtils.runOnMainThread(new ProblemSolveRunnable(this, 1));

            // Detaching the previous view first stops an old view from receiving results alongside
            // the new one.
            if (judge != null) {
                judgeTask.removeListener(judge);
            }

            // Block until the provider has created its result view
            VerifyResultDialog provider = this.judgeProvider;
            synchronized (provider.resultLock) {
                while (provider.resultView == null) {
                    provider.resultLock.wait();
                }
            }

            ProblemSolveResultView resultView = provider.resultView;
            Intrinsics.checkNotNull(resultView);
            judge = resultView;
            judgeTask.addListener(resultView);
        } catch (Throwable caughtException) {
            // An InterruptedException from wait, or any other throwable, leaves the method as it
            // was thrown, without being wrapped.
            throw sneakyThrow(caughtException);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        CodesEditor codesEditor = tempEditor;

        // Destroying before tempEditor is assigned skips only the editor listener removal; the
        // rest of the cleanup still runs.
        // Every listener added in the constructor and in bindJudge is removed here, so the editor
        // and the judger stop calling this fragment after destroy.
        if (codesEditor != null) {
            codesEditor.languageChangedBus.removeListener(editorListener);
        }
        judgeTask.removeListener(judgeCallback);

        if (judge != null) {
            judgeTask.removeListener(judge);
        }

        // shutdownNow drops queued tasks and interrupts a running one. Any later execute call is
        // rejected.
        executor.shutdownNow();
    }

    /** Shows the loading state while the cases and templates load. */
    public final void showLoadingView() {
        startProgressLoading();
    }

    /** Ends the loading state once the editor is ready. */
    public final void showLoadSuccess() {
        refreshLoading();
    }

    // Rethrows checked exceptions (such as InterruptedException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at run time and the original throwable
        // leaves unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }

    public ProblemSolveFragment() {
        ExecutorService threadPool = Executors.newFixedThreadPool(1);
        Intrinsics.checkNotNullExpressionValue(threadPool, "newFixedThreadPool(1)");
        executor = threadPool;
        this.editorListener = new LanguageListener();
        this.judgeProvider = new VerifyResultDialog();
        this.codesByLanguage = new HashMap<>();
        // Only onJudgeEnd2 does real work. The start and per-case callbacks just check their
        // arguments, and onJudgeCaseResult2 always returns false.
        this.judgeCallback = new JudgeCallback() {
            @Override
            public final void onJudgeStart(CompilerLanguage language, List<SingleCaseData> caseDataList) {
                Intrinsics.checkNotNullParameter(language, "language");
                Intrinsics.checkNotNullParameter(caseDataList, "caseDataList");
            }

            @Override
            public final void onJudgeCaseStart2(CompilerLanguage language, int index, SingleCaseData caseData) {
                Intrinsics.checkNotNullParameter(language, "language");
                Intrinsics.checkNotNullParameter(caseData, "caseData");
            }

            @Override
            public final boolean onJudgeCaseResult2(SingleCaseJudgeResult result) {
                Intrinsics.checkNotNullParameter(result, "caseJudgeResult");
                return false;
            }

            @Override
            public final void onJudgeEnd2(CompilerLanguage language, List<SingleCaseData> caseDataList, List<SingleCaseJudgeResult> caseJudgeResult) {
                Intrinsics.checkNotNullParameter(language, "language");
                Intrinsics.checkNotNullParameter(caseDataList, "caseDataList");
                Intrinsics.checkNotNullParameter(caseJudgeResult, "caseJudgeResult");

                CommitStatus commitStatus;

                // The commit status is taken from the last case result, so with three results it
                // is the status at index 2. No results at all gives RUNTIME_ERROR.
                if (caseJudgeResult.isEmpty()) {
                    commitStatus = CommitStatus.RUNTIME_ERROR;
                } else {
                    if (caseJudgeResult.isEmpty()) {
                        throw new NoSuchElementException("List is empty.");
                    }
                    commitStatus = caseJudgeResult.get(CollectionsKt.getLastIndex(caseJudgeResult)).commitStatus;
                }

                ConcurrentHashMap<Integer, List<CommitItem>> commitRecordListHashMap = CommitRecordStore.recordsByProblem;
                ProblemSolveFragment fragment = ProblemSolveFragment.this;

                int problemId = fragment.problemId;

                // The editor text read here is what gets recorded, so tempEditor must be set by
                // the time judging ends.
                CodesEditor codesEditor = fragment.tempEditor;

                if (codesEditor == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tempCodeEditor");
                    throw null;
                }

                String codes = codesEditor.getCodes();
                Intrinsics.checkNotNullExpressionValue(codes, "tempCodeEditor.codes");

                CommitItem commitItem = new CommitItem(problemId, language, codes, commitStatus);

                // The list from CommitRecordStore is shared, so the insert holds its lock.
                // Inserting at index 0 keeps the newest commit first.
                List<CommitItem> commitItems = CommitRecordStore.recordsFor(commitItem.getProblemId());
                synchronized(commitItems) {
                    commitItems.add(0, commitItem);
                }

                // The record is already in the in-memory list before save is called.
                commitItem.save();

                // The final step: after the record is stored, the status is passed to
                // CommonUtils.runOnMainThread inside a JudgeResultTask.
                CommonUtils.runOnMainThread(new JudgeResultTask(
                        4,
                        fragment,
                        commitStatus
                ));
            }
        };
        judgeTask.timeLimit = 1000L;
        judgeTask.addListener(judgeCallback);
    }

    /**
     * Keeps a draft per language in codesByLanguage as the editor's language changes, and stores
     * the chosen language in AppSettings.
     */
    public final class LanguageListener implements CodesEditor.LanguageChangeListener {

        public LanguageListener() {
        }

        @Override
        public final void onLanguageChanged(CompilerLanguage oldLanguage, CompilerLanguage newLanguage) {
            Intrinsics.checkNotNullParameter(newLanguage, "newLanguage");

            // Switching to the same language does nothing. A null oldLanguage stores no draft, but
            // the new language is still loaded.
            if (!Intrinsics.areEqual(oldLanguage, newLanguage)) {
                if (oldLanguage != null) {
                    HashMap<CompilerLanguage, String> codesByLanguage = ProblemSolveFragment.this.codesByLanguage;
                    CodesEditor codesEditor = tempEditor;

                    if (codesEditor == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tempCodeEditor");
                        throw null;
                    }

                    String codes = codesEditor.getCodes();
                    Intrinsics.checkNotNullExpressionValue(codes, "tempCodeEditor.codes");

                    // The old draft is stored before applyLanguage replaces the editor's project.
                    // The reverse order would file the new language's text under the old key.
                    codesByLanguage.put(oldLanguage, codes);
                }

                applyLanguage(newLanguage);
                // Runs only on a real change, after the editor has switched. It saves
                // newLanguage.code with the key "problem_solve_last_used_language".
                AppSettings.instance.save(newLanguage.code, "problem_solve_last_used_language");
            }
        }

        // Opens the saved codes of the language as files named file1, file2, ... with the language suffix
        public final void applyLanguage(CompilerLanguage language) {
            Intrinsics.checkNotNullParameter(language, "language");

            SingleTempCodeProjectEditor tempCodeEditor = tempEditor;

            if (tempCodeEditor == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tempCodeEditor");
                throw null;
            }

            String codes = codesByLanguage.get(language);
            // codeList always has exactly one element, either the stored draft or "" when there is
            // none. So size is 1, the loop runs once, and the project gets one file: file1
            // followed by language.suffix.
            List<String> codeList = CollectionsKt.listOf(codes == null ? "" : codes);
            int size = codeList.size();

            List<String> fileNames;

            if (size <= 0) {
                fileNames = Collections.emptyList();
            } else {
                ArrayList<String> names = new ArrayList<>();
                int fileIndex = 0;
                do {
                    fileIndex += 1;
                    names.add("file" + fileIndex + language.suffix);
                } while (fileIndex < size);
                fileNames = names;
            }

            tempCodeEditor.createProject(language, fileNames, codeList);
        }
    }

    public final class FileTextReader {

        public FileTextReader() {
        }

        public static String readText(String filePath) {
            String fileContent;

            try {
                fileContent = FileUtils.readTextFromPath(filePath);
                // A null result fails this check with an exception. The catch below turns that
                // into "", as it does for any read error after reporting it.
                Intrinsics.checkNotNullExpressionValue(fileContent, "{\n                FileUt\u2026deFilePath)\n            }");
            } catch (Throwable caughtException) {
                ReportManager.reportException(caughtException);
                fileContent = "";
            }

            return fileContent;
        }
    }

    /**
     * Reads numbered input/output file pairs from problemSaveDir, starting at index 1. It stops at
     * the first index whose input is missing or whose output is not a regular file, or when
     * problem is null.
     */
    public final class LoadRunnable implements Runnable {

        public LoadRunnable() {
        }

        @Override
        public final void run() {
            int caseIndex = 1;
            // Clearing under the list's lock first means a rerun replaces the cases instead of
            // adding to the old ones.
            synchronized(ProblemSolveFragment.this.caseDataList) {
                ProblemSolveFragment.this.caseDataList.clear();
            }
            // The language templates are read first, to start each language's draft.
            if (problem != null) {
                // A failed read stores "" in each code field instead of leaving it null.
                problem.cCode = FileTextReader.readText(problem.cTemplatePath);
                problem.cppCode = FileTextReader.readText(problem.cppTemplatePath);
                problem.javaCode = FileTextReader.readText(problem.javaTemplatePath);
                problem.pythonCode = FileTextReader.readText(problem.pythonTemplatePath);
            }

            while (true) {
                // problem is read again on each pass, so if it becomes null during the loop, the
                // scan stops there.
                Problem problemData = problem;

                if (problemData != null) {
                    Intrinsics.checkNotNull(problemData);
                    File inputFile = new File(
                            problemData.problemSaveDir,
                            Intrinsics.stringPlus("input_", caseIndex)
                    );
                    File expectedOutputFile = new File(
                            problemData.problemSaveDir,
                            Intrinsics.stringPlus("output_", caseIndex)
                    );

                    // Example: given input_1, output_1, input_2 and output_2, with no input_3,
                    // cases 1 and 2 are read and the loop ends at index 3. The input file only has
                    // to exist, while the output must be a regular file.
                    if (!FileUtils.exists(inputFile)) {
                        break;
                    }

                    if (!FileUtils.isFile(expectedOutputFile)) {
                        break;
                    }

                    try {
                        String rawInput = FileUtils.readText(inputFile);
                        String rawOutput = FileUtils.readText(expectedOutputFile);

                        boolean isEmptyOutput;

                        // A null or empty expected output skips the pair. The index still
                        // advances, so later pairs are still read.
                        if (rawOutput != null && rawOutput.length() != 0) {
                            isEmptyOutput = false;
                        } else {
                            isEmptyOutput = true;
                        }

                        if (!isEmptyOutput) {
                            ArrayList<SingleCaseData> caseDataList = ProblemSolveFragment.this.caseDataList;
                            synchronized(caseDataList) {
                                // A null input fails here, and the catch below skips that pair
                                // like any other read error.
                                Intrinsics.checkNotNull(rawInput);
                                caseDataList.add(new SingleCaseData(rawInput, rawOutput));
                            }
                        }
                    } catch (Throwable caughtException) {
                        // A failing pair is logged and skipped, and the scan continues with the
                        // next index.
                        Logger.logException(caughtException);
                    }

                    caseIndex += 1;

                    continue;
                }

                break;
            }

            // hasCases is written only after the whole scan, so a thread that reads it as true
            // also sees the cases added before it.
            hasCases = !caseDataList.isEmpty();

            if (!hasCases) {
                // An empty case list, whether from missing files, empty outputs or a null problem,
                // leads to handleInvalidProblem.
                handleInvalidProblem();
            }
        }
    }
}
