/*
 * Runs the compile path end to end against a local content server. It installs and then updates
 * the C environment, and it taps Run in the single-file editor for C, C++, Java and Python to see
 * which screen or dialog follows. A recording loading view captures the tips and progress the
 * installer reports. Downloads and compiles finish on background threads, so results are found by
 * polling the main looper for the next started activity or a shown dialog.
 */
package app.compile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.dialog.ConfirmDialog;
import app.dialog.text.TextDialog;
import app.interpreter.BasicCompilerInterpreter;
import app.interpreter.CompileOutput;
import app.interpreter.CompilerInterpreterListenerAdapter;
import app.interpreter.CompilerInterpreterManager;
import app.interpreter.CompilerLanguage;
import app.loading.LoadingTips;
import app.loading.LoadingUiType;
import app.loading.LoadingView;
import app.settings.AppSettings;
import com.prinovik.vide.framework.SingleCodeEditorActivity;
import com.prinovik.vide.program_run.ProgramRunActivity;
import com.prinovik.vide.program_run.ProgramRunActivityTest;
import com.prinovik.vide.program_run.PyGraphicsActivity;
import com.prinovik.vide.service.CompilerDownloadingForegroundService;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class CodeCompileHelperTest {

    @Before
    public void setUp() {
        // Frames follow the clock, so the editor's endless indicator animation can't hold up idling.
        ShadowChoreographer.setPaused(true);
    }

    /** What the page's loading view is told: tips and progress. */
    static final class Tips implements LoadingView {
        /**
         * Tips and texts are appended in call order, so index 0 holds the tip given when loading
         * started.
         */
        final List<String> texts = new ArrayList<>();
        final List<Integer> progress = new ArrayList<>();

        @Override
        public void showStartLoading(LoadingTips tips) {
            // String.valueOf stores "null" instead of throwing when the tips carry no text.
            texts.add(String.valueOf(tips.text));
        }

        @Override
        public void showLoadingText(CharSequence text) {
            texts.add(text.toString());
        }

        @Override
        public void showLoadingProgress(int percent) {
            progress.add(percent);
        }

        @Override
        public void showFinishLoading(LoadingUiType type) {
        }
    }

    /**
     * Starts the C environment download and waits through up to 600 polls of 20 ms, about 12
     * seconds, for either callback. It returns the success or error code, or null on timeout. The
     * update flag is passed as both of the last two arguments.
     */
    private static CompileOutput install(Tips tips, boolean update) throws InterruptedException {
        // A one-element array holds the result because the anonymous listener can't assign a local
        // variable.
        CompileOutput[] result = new CompileOutput[1];
        CodeCompileHelper.startEnvDownload(tips, new CompilerInterpreterListenerAdapter() {
            @Override
            public void onSucceed(CompilerLanguage language, CompileOutput installType) {
                result[0] = installType;
            }

            @Override
            public void onFailed(CompilerLanguage language, CompileOutput errorCode, Throwable e) {
                result[0] = errorCode;
            }
        }, CompilerLanguage.C, update, update);
        for (int i = 0; i < 600 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return result[0];
    }

    @Test
    public void installsAndUpdatesAnEnvironmentFromTheContentServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ContentServer server = ContentServer.start()) {
            server.pointApp();
            Tips tips = new Tips();
            // A first install reports NORMAL_INSTALL and starts the download foreground service.
            assertEquals(CompileOutput.NORMAL_INSTALL, install(tips, false));
            assertEquals(CompilerDownloadingForegroundService.class.getName(),
                    shadowOf(app).getNextStartedService().getComponent().getClassName());
            // The first tip names the language and more texts follow during the install. The lists
            // are printed if the assertion fails.
            assertTrue(tips.texts.toString(), tips.texts.get(0).contains("C") && tips.texts.size() > 1);
            assertTrue(tips.progress.toString(), !tips.progress.isEmpty());
            BasicCompilerInterpreter c = (BasicCompilerInterpreter) CompilerInterpreterManager.getInstance().interpreters.get(CompilerLanguage.C);
            // The unpacked compiler must keep its execute permission, and it must keep it after
            // the update too.
            File clang = new File(c.getInstallDir(), "compiler/bin/clang");
            assertTrue(clang.canExecute());
            assertTrue(c.isInstalled());

            // Installing again with both update flags set reports UPDATE_INSTALL.
            assertEquals(CompileOutput.UPDATE_INSTALL, install(new Tips(), true));
            assertTrue(clang.canExecute());
        }
    }

    /**
     * Opens the single-file editor with the code and taps Run, as a user does; returns the run
     * or graphics screen's intent, or null when the compile error dialog showed instead.
     */
    private static Intent tapRun(CompilerLanguage language, String code) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The code and the language's code reach the editor as intent extras.
        Intent open = new Intent(app, SingleCodeEditorActivity.class)
                .putExtra("code_content", code).putExtra("code_language", language.code);
        SingleCodeEditorActivity editor = Robolectric.buildActivity(SingleCodeEditorActivity.class, open).setup().get();
        // a user taps Run once the editor shows the file, which may open in the background
        for (int i = 0; i < 500 && editor.codesEditor.getCodeProject() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Presses the Run button in the editor's floating menu, the same view a user taps.
        editor.codesEditor.codeEditorFloatMenu.menuLayout.compileRunView.performClick();
        // Polls up to 3000 times at 20 ms, about a minute, because a first run may download and
        // install the environment before compiling.
        for (int i = 0; i < 3000; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Started activities other than the run or graphics screen are consumed here and
            // skipped.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && (ProgramRunActivity.class.getName().equals(started.getComponent().getClassName())
                    || PyGraphicsActivity.class.getName().equals(started.getComponent().getClassName()))) {
                return started;
            }
            // A showing confirm dialog is accepted and the loop goes on. A showing text dialog
            // ends the wait with null.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ConfirmDialog && dialog.isShowing()) {
                    // on mobile data the download is confirmed first
                    ((ConfirmDialog) dialog).onPositive((ConfirmDialog) dialog);
                }
                if (dialog instanceof TextDialog && dialog.isShowing()) {
                    return null;
                }
            }
        }
        // Reached only after every poll has passed with neither outcome.
        throw new AssertionError("neither a run nor an error dialog");
    }

    /**
     * Joins the text of every TextView in a view tree, depth first, so a dialog's whole message
     * can be searched or printed.
     */
    private static String texts(View view) {
        // Views that are not TextViews start from an empty string, and only their children add
        // text.
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void compilesCCppAndJavaAfterTheEnvironmentCheckAndShowsCompileErrors() throws Exception {
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        try (ContentServer server = ContentServer.start()) {
            server.pointApp();
            Intent c = tapRun(CompilerLanguage.C, "#include <stdio.h>\nint main(void) { puts(\"hi\"); return 0; }\n");
            // A C or C++ run receives the path of the built executable, which must be executable.
            assertTrue(new File(c.getStringExtra("run_elf_file_path")).canExecute());
            Intent cpp = tapRun(CompilerLanguage.CPP, "#include <iostream>\nint main() { std::cout << 1; }\n");
            assertTrue(new File(cpp.getStringExtra("run_elf_file_path")).canExecute());
            Intent java = tapRun(CompilerLanguage.JAVA, "class Main { public static void main(String[] a) { } }\n");
            // If Java showed an error dialog instead, its full text becomes the failure message.
            if (java == null) throw new AssertionError(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
            // Java is run from a dex file rather than a native executable, so only its existence
            // is checked.
            assertTrue(new File(java.getStringExtra("main_dex_path")).exists());

            // Code using an undeclared name fails to compile, so the error dialog shows and tapRun
            // returns null.
            assertEquals(null, tapRun(CompilerLanguage.C, "int main(void) { return undeclared; }\n"));
            // The first text dialog shown must mention the undeclared name.
            Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof TextDialog).findFirst().get();
            assertTrue(texts(dialog.getWindow().getDecorView()).contains("undeclared"));
            // the editor's compile reporters tell both outcomes as events
            String events = ShadowLog.getLogs().stream().map(log -> log.msg).collect(Collectors.joining("\n"));
            assertTrue(events.contains("code_compile_succeed") && events.contains("code_compile_failed"));
        }
    }

    @Test
    public void runsAPythonTurtleScriptInTheGraphicsScreenAndAPlainOneInTheTerminal() throws Exception {
        // The Python environment is installed up front with a helper from the run screen's test.
        ProgramRunActivityTest.installEnvironment(CompilerLanguage.PYTHON);
        // A script that imports turtle opens the graphics screen with the script's path.
        Intent turtle = tapRun(CompilerLanguage.PYTHON, "import turtle\nprint('turtle script')\n");
        assertEquals(PyGraphicsActivity.class.getName(), turtle.getComponent().getClassName());
        assertTrue(new File(turtle.getStringExtra("PY_MAIN_FILE_PATH")).exists());
        // A script without turtle goes to the terminal run screen instead.
        Intent plain = tapRun(CompilerLanguage.PYTHON, "print('hello', input())\n");
        assertEquals(ProgramRunActivity.class.getName(), plain.getComponent().getClassName());
    }
}
