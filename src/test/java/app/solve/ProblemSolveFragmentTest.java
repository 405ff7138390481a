/*
 * Runs the problem solve flow end to end against a local ContentServer. openProblem loads problem
 * 1 the way its course card does and opens ProblemDetailsActivity on the solve tab. submit writes
 * code for a language into the solve fragment, switches the editor to that language and taps
 * submit. Verdicts are read from CommitRecordStore for problem 1, whose in-memory cache is cleared
 * together with the registry on each open. settle sleeps and advances the paused main looper in 50
 * ms steps until a condition holds.
 */
package app.solve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import com.prinovik.vide.learn.course.metadata.ProgramProblem;
import com.prinovik.vide.problem_judge.ProblemDetailsActivity;
import com.prinovik.vide.program_run.ProgramRunActivityTest;

import org.json.JSONObject;
import static com.prinovik.vide.problem_judge.ProblemDetailsActivityTest.hasText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import androidx.recyclerview.widget.RecyclerView;
import app.dialog.LoadingDialog;
import app.commit.CommitRecordStore;
import app.interpreter.CompilerLanguage;
import app.practice.CourseCardLoader;
import app.problem.CommitStatus;
import app.problem.ProblemRegistry;
import app.settings.AppSettings;
import contentserver.ContentServer;
import section.Section;

@RunWith(RobolectricTestRunner.class)
public class ProblemSolveFragmentTest {

    /**
     * Reads two ints and prints their sum, the answer problem 1 accepts.
     */
    private static final String SOLUTION = "#include <stdio.h>\nint main() { int a, b; scanf(\"%d %d\", &a, &b); printf(\"%d\\n\", a + b); return 0; }\n";

    @Test
    public void aCSolutionIsCompiledJudgedAcceptedAndKeptInTheSubmissions() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            ProblemDetailsActivity activity = openProblem(server);
            // A solution that does not compile shows the compiler's messages and is not recorded.
            ProblemSolveFragment solve = (ProblemSolveFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");
            // This submit waits for the solve host dialog to show rather than for a record, since
            // a failed compile adds none.
            submit(activity, CompilerLanguage.C, "int main() { return missing; }\n", () -> solve.solveHost != null && solve.solveHost.isShowing());
            assertTrue(solve.solveHost.contentView.getText().toString().contains("missing"));
            assertTrue(CommitRecordStore.recordsFor(1).isEmpty());
            solve.solveHost.dismiss();

            submit(activity, CompilerLanguage.C, SOLUTION);
            // Index 0 is the newest record, as the order in the Python test shows.
            assertEquals(CommitStatus.ACCEPT.name(), CommitRecordStore.recordsFor(1).get(0).getCommitStatus().name());
            assertEquals(2, solve.judge.adapter.getItemCount());

            // The submissions tab reads the commit back from the database.
            CommitRecordStore.recordsByProblem.clear();
            // Page 2 is the submissions tab, tagged f2 once it has been created.
            activity.viewPager2.setCurrentItem(2, false);
            settle(() -> activity.getSupportFragmentManager().findFragmentByTag("f2") != null, 100);
            CommitRecordFragment records = (CommitRecordFragment) activity.getSupportFragmentManager().findFragmentByTag("f2");
            // There is exactly one row, the accepted commit, because the failed compile left no
            // record.
            settle(() -> records.commitListView.getChildCount() == 1, 100);
            assertTrue(hasText(records.commitListView, CommitStatus.ACCEPT.name()));
            // Remembers the latest dialog so the wait below ends when clicking the row shows a new
            // one, whose view must contain the submitted scanf code.
            Dialog verdict = ShadowDialog.getLatestDialog();
            records.commitListView.getChildAt(0).performClick();
            settle(() -> ShadowDialog.getLatestDialog() != verdict, 20);
            assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "scanf"));
        }
    }

    @Test
    public void aCppSolutionIsCompiledAndJudged() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            // Same sum as SOLUTION, read with std::cin and written with std::cout.
            submit(openProblem(server), CompilerLanguage.CPP, "#include <iostream>\nint main() { int a, b; std::cin >> a >> b; std::cout << a + b << std::endl; }\n");
            assertEquals(CommitStatus.ACCEPT.name(), CommitRecordStore.recordsFor(1).get(0).getCommitStatus().name());
        }
    }

    @Test
    public void aJavaSolutionRunsInProcessAndTheStandardStreamsAreGivenBack() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            ProblemDetailsActivity activity = openProblem(server);
            // The standard streams are saved before submit. The Java solution runs in this JVM, so
            // the same stream objects must be in place again after the verdict.
            PrintStream out = System.out;
            InputStream in = System.in;
            submit(activity, CompilerLanguage.JAVA, "import java.util.Scanner;\npublic class Main { public static void main(String[] args) { Scanner s = new Scanner(System.in); System.out.println(s.nextInt() + s.nextInt()); } }\n");
            assertEquals(CommitStatus.ACCEPT.name(), CommitRecordStore.recordsFor(1).get(0).getCommitStatus().name());
            assertSame(out, System.out);
            assertSame(in, System.in);
        }
    }

    @Test
    public void aPythonSolutionIsJudgedFromTheProjectsSourceFile() throws Exception {
        ShadowChoreographer.setPaused(true);
        // The Python environment is installed before the problem opens.
        ProgramRunActivityTest.installEnvironment(CompilerLanguage.PYTHON);
        try (ContentServer server = ContentServer.start()) {
            ProblemDetailsActivity activity = openProblem(server);
            // the commits of this JVM's earlier tests stay in the database
            int before = CommitRecordStore.recordsFor(1).size();
            // Each submit waits for the record count to grow by one. Earlier commits already make
            // the list non-empty, so the default wait would end at once.
            submit(activity, CompilerLanguage.PYTHON, "a, b = map(int, input().split())\nprint(a + b)\n", () -> CommitRecordStore.recordsFor(1).size() == before + 1);
            submit(activity, CompilerLanguage.PYTHON, "print(0)\n", () -> CommitRecordStore.recordsFor(1).size() == before + 2);
            // Newest first: the wrong print(0) is at 0 and the accepted sum is at 1.
            assertEquals(CommitStatus.WRONG_ANSWER.name(), CommitRecordStore.recordsFor(1).get(0).getCommitStatus().name());
            assertEquals(CommitStatus.ACCEPT.name(), CommitRecordStore.recordsFor(1).get(1).getCommitStatus().name());
        }
    }

    @Test
    public void aReloadReadsTheCasesAgainWithoutRepeatingThem() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            ProblemSolveFragment solve = (ProblemSolveFragment) openProblem(server).getSupportFragmentManager().findFragmentByTag("f1");
            // Waits for the editor and the cases before reading the count.
            settle(() -> solve.tempEditor != null && solve.hasCases, 100);
            int cases = solve.caseDataList.size();
            solve.doReload();
            // the loading runs on the fragment's one worker thread: an empty task after it ends after it
            solve.executor.submit(() -> { }).get();
            // The count is the same after the reload, so the cases were read again without being
            // appended twice.
            assertEquals(cases, solve.caseDataList.size());
        }
    }

    /** Loads problem 1 as its course card does and opens its details on the solve tab. */
    private static ProblemDetailsActivity openProblem(ContentServer server) throws Exception {
        // pointApp is called before anything is loaded from the server.
        server.pointApp();
        // On Wi-Fi the language environment downloads without asking first.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        // A card of viewType 10 for problemId 1, in a section whose base URL is the server's
        // sections/2 path for course c.
        ProgramProblem card = (ProgramProblem) BaseCourseMetadata.parse(new JSONObject("{\"viewType\":10,\"extras\":{\"problemId\":1}}"), new Section(1, 1, server.url("/main/courses/c/sections/2/")));
        // Both static caches are cleared so the settle below waits for this load and records start
        // empty.
        ProblemRegistry.problemMap.clear();
        CommitRecordStore.recordsByProblem.clear();
        new CourseCardLoader(RuntimeEnvironment.getApplication()).load(card);
        // Waits up to 100 × 50 ms for the card load to put problem 1 in the registry.
        settle(() -> ProblemRegistry.problemMap.containsKey(1), 100);

        // The solve tab's code editor redraws until a check ends: frames follow the clock.
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProblemDetailsActivity.class).putExtra("problem_id", 1);
        ProblemDetailsActivity activity = Robolectric.buildActivity(ProblemDetailsActivity.class, intent).setup().get();
        // Page 1 is the solve tab. false switches to it without a smooth scroll.
        activity.viewPager2.setCurrentItem(1, false);
        settle(() -> activity.getSupportFragmentManager().findFragmentByTag("f1") != null, 100);
        return activity;
    }

    /** Puts the code in the solve tab's editor under the language and submits it; waits for the verdict. */
    private static void submit(ProblemDetailsActivity activity, CompilerLanguage language, String code) throws InterruptedException {
        // The default end condition is that any record for problem 1 exists, which is enough when
        // the store starts empty.
        submit(activity, language, code, () -> !CommitRecordStore.recordsFor(1).isEmpty());
    }

    private static void submit(ProblemDetailsActivity activity, CompilerLanguage language, String code, BooleanSupplier ended) throws InterruptedException {
        ProblemSolveFragment solve = (ProblemSolveFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");
        settle(() -> solve.tempEditor != null && solve.hasCases, 100);
        // The code is stored under the language before applyLanguage, so switching the editor to
        // that language brings up this code.
        solve.codesByLanguage.put(language, code);
        solve.editorListener.applyLanguage(language);
        // Waits until the editor's project has switched to the language, so the submit compiles
        // the right code.
        settle(() -> solve.tempEditor.getCodeProject() != null && solve.tempEditor.getCodeProject().getLanguage() == language, 100);
        solve.rootView.findViewById(R.id.problem_solve_commit_solution_iv).performClick();
        // Allows up to 1200 × 50 ms, about a minute of real sleep, for the compile and judge to
        // finish.
        settle(ended, 1200);
        // the judge's loading dialog closes from a post of its own: within this test, not the next
        settle(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()), 200);
    }

    private static void settle(BooleanSupplier done, int times) throws InterruptedException {
        // Stops as soon as done holds. It never asserts, so callers check their own results
        // afterwards.
        for (int i = 0; i < times && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
