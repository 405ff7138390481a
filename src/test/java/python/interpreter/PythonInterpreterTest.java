/*
 * End-to-end test that writes a two-line adder script into a temporary Python project and runs it
 * through the environment-checked compile path against a local content server. It then checks the
 * script's standard output. The callback returns "3\n4" from describe and receives the finished
 * task in bindTask, which is how the test learns the run has ended. The expected "7\n" is
 * reachable only if those two lines are read as the script's two input() values.
 */
package python.interpreter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.compile.CodeCompileHelper;
import app.interpreter.BasicCompileInterpretTask;
import app.interpreter.CompileCallback;
import app.interpreter.LibraryCompileTask;
import app.project.PythonCodeProject;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PythonInterpreterTest {
    @Before
    public void setUp() {
        // Frames follow the clock, so an endless animation can't hold up idling.
        ShadowChoreographer.setPaused(true);
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void interpretsWithTheCallbacksInputAndCapturesTheOutput() throws Exception {
        PythonCodeProject project = new PythonCodeProject(folder.getRoot().getPath());
        project.initDirs();
        project.writeSourceFile("main.py", "a = int(input())\nb = int(input())\nprint(a + b)\n");
        LibraryCompileTask[] ended = new LibraryCompileTask[1];
        LibraryCompileTask task = project.createAnalyzer(new CompileCallback<LibraryCompileTask>() {
            @Override
            public void bindTask(BasicCompileInterpretTask task) {
                // An inner class can't assign a local, so the finished task goes into the one-slot
                // array; a non-null slot ends the wait loop.
                ended[0] = (LibraryCompileTask) task;
            }

            @Override
            public String describe(LibraryCompileTask task) {
                return "3\n4";
            }

            @Override
            public void accept(LibraryCompileTask task) {
            }
        });
        try (ContentServer server = ContentServer.start()) {
            server.pointApp();
            // the environment check installs Python first
            CodeCompileHelper.compileWithEnvCheck(null, task);
            // Polls at most 1000 times, each time sleeping 20 ms of real time and advancing the
            // paused main looper by 20 ms, which gives up after roughly 20 seconds. The real sleep
            // lets other threads progress, while idleFor runs main-thread work that is due.
            for (int i = 0; i < 1000 && ended[0] == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
        }
        // The failure message joins the compile info and error output so a failed run shows its
        // cause. If the loop timed out, ended[0] is null and this line throws NullPointerException
        // instead.
        assertEquals(ended[0].compileInterpretInfo + ended[0].getErrorOutput(), "7\n", new String(ended[0].outputArray.toByteArray(), StandardCharsets.UTF_8));
    }
}
