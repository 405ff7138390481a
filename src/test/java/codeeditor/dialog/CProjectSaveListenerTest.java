/*
 * A Robolectric test that drives the code editor end to end for a C project. It starts a local
 * content server, fakes a connected Wi-Fi network and opens the editor activity. It then creates a
 * C project whose program prints "ran", loads that project into the editor and clicks the
 * compile-and-run button. It passes once the program run screen is started with the C language and
 * an executable output file. Both waits advance real time and main-looper time together in 20 ms
 * steps.
 */
package codeeditor.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.prinovik.vide.code.CodeProjectActivity;
import com.prinovik.vide.program_run.ProgramRunActivity;
import com.prinovik.vide.view.code_editor.CodesEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.codeproject.CodeProjectManager;
import app.interpreter.CompilerLanguage;
import app.project.CProject;
import app.project.FlaggedIntArray;
import editor.ProjectCreateResultTask;
import app.settings.AppSettings;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class CProjectSaveListenerTest {

    /** The run button saves the C file, compiles it through the C saver and runs the program. */
    @Test
    public void runningACProjectCompilesAndStartsTheProgram() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Everything runs inside the try, so the server stays open until the started run intent
        // has been checked and is closed afterwards.
        try (ContentServer server = ContentServer.start()) {
            server.pointApp();
            // On Wi-Fi the C environment downloads without asking first.
            shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            AppSettings.instance.putBoolean("agree_user_privacy", true);
            // While the choreographer is paused, frame callbacks run only when the test advances
            // the main looper, so the idle calls below decide when UI frames happen.
            ShadowChoreographer.setPaused(true);
            CodesEditor editor = Robolectric.buildActivity(CodeProjectActivity.class).setup().get().codesEditor;
            String name = CodeProjectManager.nextCodeFileName(CompilerLanguage.C);
            FlaggedIntArray created = CodeProjectManager.projectStore.createProject(CompilerLanguage.C, name, name,
                    "#include <stdio.h>\nint main() { printf(\"ran\"); return 0; }\n");
            new ProjectCreateResultTask(editor, true, created, true).run();
            // This allows up to 100 rounds of 20 ms, about 2 seconds, for the created project's
            // text to show in the editor. The real sleep gives other threads time, and the looper
            // idle runs queued main-thread work.
            for (int i = 0; i < 100 && !editor.getCodes().contains("ran"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            assertTrue(editor.getCodeProject() instanceof CProject);
            assertTrue(editor.getCodes().contains("ran"));
            editor.getCodeEditorFloatMenu().menuLayout.compileRunView.performClick();

            Intent started = null;
            // This allows up to 3000 rounds, about 60 seconds, because the click may have to
            // download the C environment and compile before anything starts.
            for (int i = 0; i < 3000 && started == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                started = shadowOf(app).getNextStartedActivity();
                // getNextStartedActivity consumes each intent it returns, so any other activity
                // start is dropped here and the loop keeps waiting for the run screen.
                if (started != null && !ProgramRunActivity.class.getName().equals(started.getComponent().getClassName())) started = null;
            }
            // The failure message carries the latest toast text, so a refused run shows the tip
            // the app gave.
            assertNotNull("no run; last tip: " + ShadowToast.getTextOfLatestToast(), started);
            assertEquals(CompilerLanguage.C, started.getParcelableExtra("current_language"));
            assertTrue(new File(started.getStringExtra("run_elf_file_path")).canExecute());
        }
    }
}
