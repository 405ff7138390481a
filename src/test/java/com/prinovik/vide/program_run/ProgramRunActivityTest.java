/*
 * Runs programs through ProgramRunActivity for three languages. The C test builds a binary with
 * the host's cc. The Python test first installs the Python environment from a local content
 * server. The Java test compiles with the host JDK and binds a DexRunServer inside this process.
 * Each test builds the intent as the editor would, then polls the fragment's terminal or console
 * text while sleeping and advancing the main looper. installEnvironment is public and static, and
 * PyGraphicsActivityTest also uses it.
 */
package com.prinovik.vide.program_run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.compile.EnvInstallCallbackHolder;
import app.interpreter.CompileOutput;
import app.interpreter.CompilerInterpreterListenerAdapter;
import app.interpreter.CompilerInterpreterManager;
import app.interpreter.CompilerLanguage;
import contentserver.ContentServer;
import menu.TitleBarMenuItem;
import app.settings.AppSettings;
import com.pelvimex.vide_terminal.java.DexRunServer;
import javax.tools.ToolProvider;

@RunWith(RobolectricTestRunner.class)
public class ProgramRunActivityTest {

    @Before
    public void setUp() {
        // Frames follow the clock, so an endless animation can't hold up idling.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Each test gets a fresh folder for its sources and build output, removed after the test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void runsACompiledCProgramInTheTerminal() throws Exception {
        File source = dir.newFile("main.c");
        // Adding 2 + 3 makes the program print sum = 5, the text the loop waits for.
        Files.write(source.toPath(), "#include <stdio.h>\nint main(void) { printf(\"sum = %d\\n\", 2 + 3); return 0; }\n".getBytes());
        File program = new File(dir.getRoot(), "main");
        // cc must be on the host's path; exit code 0 means the binary was built, and inheritIO
        // sends compiler messages to the test output.
        assertEquals(0, new ProcessBuilder("cc", "-o", program.getPath(), source.getPath()).inheritIO().start().waitFor());
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        Application app = RuntimeEnvironment.getApplication();
        // Launcher.start issues the intent; the test takes it from the application's queue and
        // builds the activity itself.
        ProgramRunActivity.Launcher.start(app, program, CompilerLanguage.C, dir.getRoot().getPath());
        Intent intent = shadowOf(app).getNextStartedActivity();
        ProgramRunActivity activity = Robolectric.buildActivity(ProgramRunActivity.class, intent).setup().get();
        // For C the current fragment is expected to be a CCppRunFragment.
        CCppRunFragment fragment = (CCppRunFragment) activity.currentFragment;
        String text = "";
        for (int i = 0; i < 100 && !text.contains("sum = 5"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The session and its emulator exist only once the fragment has started the program,
            // so both are checked for null and an empty string stands until then.
            text = fragment.terminalSession == null || fragment.terminalSession.getEmulator() == null ? "" : fragment.terminalSession.getEmulator().getTranscriptText();
        }
        assertTrue(text, text.contains("sum = 5"));
    }

    /**
     * Polls up to 200 times, 50 ms each, about ten seconds, and returns what was last shown so the
     * caller can use it as the assertion message; it reads terminalSession without a null check.
     */
    private static String waitForText(ElfRunFragment fragment, String text) throws InterruptedException {
        String shown = "";
        for (int i = 0; i < 200 && !shown.contains(text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            shown = fragment.terminalSession.getEmulator() == null ? "" : fragment.terminalSession.getEmulator().getTranscriptText();
        }
        return shown;
    }

    /** Installs the language's environment from the content server, as the editor's first run of it does. */
    public static void installEnvironment(CompilerLanguage language) throws Exception {
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        // A one-element array lets the anonymous callback hand its result back to this method's
        // loop.
        CompileOutput[] installed = new CompileOutput[1];
        EnvInstallCallbackHolder holder = new EnvInstallCallbackHolder();
        holder.callback = new CompilerInterpreterListenerAdapter() {
            @Override
            public void onSucceed(CompilerLanguage language, CompileOutput result) {
                installed[0] = result;
            }
        };
        // The server closes when this block ends, so the install has to complete inside the loop
        // below.
        try (ContentServer server = ContentServer.start()) {
            server.pointApp();
            CompilerInterpreterManager.getInstance().installEnv(language, false, holder);
            // Waits up to 500 rounds of 20 ms, about ten seconds, for onSucceed; nothing here
            // asserts, so a failed install shows only when the environment is used.
            for (int i = 0; i < 500 && installed[0] == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
        }
    }

    @Test
    public void runsAPythonScriptWithTypedInputAndRerunsIt() throws Exception {
        installEnvironment(CompilerLanguage.PYTHON);
        File script = dir.newFile("main.py");
        // The script reads one line and prints it after hello, so typing again yields hello again.
        Files.write(script.toPath(), "name = input()\nprint('hello', name)\n".getBytes());
        // as the editor's Python run starts it (StartActivityTask)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgramRunActivity.class)
                .putExtra("current_language", CompilerLanguage.PYTHON)
                .putExtra("main_file_path", script.getPath())
                .putExtra("work_dir_path", dir.getRoot().getPath());
        ProgramRunActivity activity = Robolectric.buildActivity(ProgramRunActivity.class, intent).setup().get();
        PythonInterpretFragment first = (PythonInterpretFragment) activity.currentFragment;

        // the title bar menu's rerun item, as its popup hands the tap on; the first run, waiting on input, ends
        ((TitleBarMenuItem) activity.titleBarHandler.secondaryMenuItems.get(0)).listener.onMenuItemClick(null);
        // Rerunning swaps in a new fragment; assertNotSame checks the old instance isn't reused.
        PythonInterpretFragment second = (PythonInterpretFragment) activity.currentFragment;
        assertNotSame(first, second);
        // Waits for the first run to end, since it was blocked on input when rerun was tapped.
        for (int i = 0; i < 100 && first.terminalSession.isRunning(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertFalse(first.terminalSession.isRunning());
        // Text goes in through the console's input connection, as a keyboard's would, and the
        // newline completes the input() line.
        second.consoleView.onCreateInputConnection(new EditorInfo()).commitText("again\n", 1);
        String shown = waitForText(second, "hello again");
        assertTrue(shown, shown.contains("hello again"));
    }

    @Test
    public void runsAJavaProgramInTheConsoleWithTypedInput() throws Exception {
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        File source = dir.newFile("Main.java");
        Files.write(source.toPath(), ("public class Main { public static void main(String[] a) {"
                + " String name = new java.util.Scanner(System.in).nextLine();"
                + " System.out.println(\"hi \" + name); System.err.println(\"bye\"); } }").getBytes());
        File classes = dir.newFolder("classes");
        // The host JDK compiler writes Main.class into classes and returns 0 on success; null
        // streams mean it uses the default System streams.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), source.getPath()));
        File dex = new File(dir.newFolder("dex"), "classes.dex");
        // The dex file is created empty; the activity receives only its path.
        Files.write(dex.toPath(), new byte[0]);
        // The run service lives in its own process on a device; here it is bound in this one.
        Application app = RuntimeEnvironment.getApplication();
        DexRunServer server = Robolectric.buildService(DexRunServer.class).create().get();
        // Binding to DexRunServer's component now yields this server's binder, so the activity's
        // bind reaches the service in this process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DexRunServer.class), server.onBind(new Intent()));
        // as the editor's Java run starts it (BackgroundTask)
        Intent intent = new Intent(app, ProgramRunActivity.class)
                .putExtra("current_language", CompilerLanguage.JAVA)
                .putExtra("main_dex_path", dex.getPath())
                .putExtra("main_class_name", "Main");
        ProgramRunActivity activity = Robolectric.buildActivity(ProgramRunActivity.class, intent).setup().get();
        JavaRunFragment fragment = (JavaRunFragment) activity.currentFragment;
        // One idle lets the bind and console set-up finish before any input is typed.
        shadowOf(Looper.getMainLooper()).idle();
        // Appending a line with its newline to the console's text is how input is entered here;
        // the program's Scanner reads it as its line.
        fragment.consoleView.getText().append("java\n");
        // the end (1004, result 1) stops the console after the exit tip
        for (int i = 0; i < 100 && !fragment.consoleView.stopped.get(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        String exitTip = app.getString(com.prinovik.cppcoding.R.string.java_program_normal_exit_tips);
        // The console must show exactly the echoed input, the stdout line, the stderr line and
        // then the exit tip, in that order.
        assertEquals("java\nhi java\nbye\n" + exitTip, fragment.consoleView.getText().toString());
    }
}
