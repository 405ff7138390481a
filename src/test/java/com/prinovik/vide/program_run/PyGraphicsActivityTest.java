/*
 * Runs Python scripts in PyGraphicsActivity after installing the Python environment through
 * ProgramRunActivityTest.installEnvironment, and reads the activity's console text. One test types
 * a line and checks that stdout, stderr and the exit-code line all reach the console. The other
 * saves and rebuilds the activity after the script ends and checks that the console dialog
 * fragment is restored. waitForEnd polls until the end line for exit code 0 appears.
 */
package com.prinovik.vide.program_run;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.interpreter.CompilerLanguage;
import app.runner.ui.TerminalConsoleDialogFragment;
import com.prinovik.cppcoding.R;

@RunWith(RobolectricTestRunner.class)
public class PyGraphicsActivityTest {

    @Before
    public void setUp() {
        // Frames follow the clock, so an endless animation can't hold up idling.
        ShadowChoreographer.setPaused(true);
    }

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void takesTypedInputAndShowsTheScriptsOutputAndExitCodeInTheConsole() throws Exception {
        ProgramRunActivityTest.installEnvironment(CompilerLanguage.PYTHON);
        File script = dir.newFile("main.py");
        // The script prints the typed word, writes to stderr and exits with code 3, the number the
        // end line below is formatted with.
        Files.write(script.toPath(), "import sys\nprint('drawn ' + input())\nprint('oops', file=sys.stderr)\nsys.exit(3)\n".getBytes());
        // as the editor's graphics run starts it (StartActivityTask)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PyGraphicsActivity.class)
                .putExtra("PY_MAIN_FILE_PATH", script.getPath());
        // The controller is kept so the activity can be destroyed before asserting.
        ActivityController<PyGraphicsActivity> controller = Robolectric.buildActivity(PyGraphicsActivity.class, intent).setup();
        PyGraphicsActivity activity = controller.get();
        // One idle lets the script start and the console be set up before input is appended.
        shadowOf(Looper.getMainLooper()).idle();
        activity.consoleView.getText().append("circle\n");
        // The expected end line is the resource formatted with 3, so it matches only when exit
        // code 3 is reported.
        String end = String.format(activity.getString(R.string.py_graphic_exec_end_suffix_tips), 3);
        String shown = "";
        // Polls up to 200 times, 50 ms each, about ten seconds, until all three pieces have
        // appeared.
        for (int i = 0; i < 200 && !(shown.contains("drawn circle") && shown.contains("oops") && shown.contains(end)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            shown = String.valueOf(activity.consoleView.getText());
        }
        // Destroying before the assertion tears the run down whether the check then passes or
        // fails.
        controller.destroy();
        assertTrue(shown, shown.contains("drawn circle") && shown.contains("oops") && shown.contains(end));
    }

    @Test
    public void theConsoleDialogComesBackWhenTheScreenIsRecreated() throws Exception {
        ProgramRunActivityTest.installEnvironment(CompilerLanguage.PYTHON);
        File script = dir.newFile("main.py");
        Files.write(script.toPath(), "print('drawn')\n".getBytes());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PyGraphicsActivity.class)
                .putExtra("PY_MAIN_FILE_PATH", script.getPath());
        ActivityController<PyGraphicsActivity> controller = Robolectric.buildActivity(PyGraphicsActivity.class, intent).setup();
        // the script's end shows the console dialog
        waitForEnd(controller.get());
        // a rotation: the screen is made again from its saved state, and the shown dialog from its class
        Bundle state = new Bundle();
        // The pause, stop and destroy order follows a real configuration change, and the filled
        // Bundle is what setup(state) restores from.
        controller.saveInstanceState(state).pause().stop().destroy();
        // The same intent is reused, so the rebuilt activity runs the same script again.
        ActivityController<PyGraphicsActivity> again = Robolectric.buildActivity(PyGraphicsActivity.class, intent).setup(state);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog must be restored under the TerminalDialogFragment tag for this lookup to find
        // it.
        assertTrue(again.get().getSupportFragmentManager().findFragmentByTag("TerminalDialogFragment") instanceof TerminalConsoleDialogFragment);
        // Waits for the rebuilt activity's run to end before destroying it.
        waitForEnd(again.get());
        again.destroy();
    }

    private static void waitForEnd(PyGraphicsActivity activity) throws InterruptedException {
        // Exit code 0 is the normal end of a script that only prints.
        String end = String.format(activity.getString(R.string.py_graphic_exec_end_suffix_tips), 0);
        for (int i = 0; i < 200 && !String.valueOf(activity.consoleView.getText()).contains(end); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
