package codeeditor.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import app.dialog.ConfirmDialog;
import app.interpreter.CompilerLanguage;
import app.project.CProject;
import app.settings.AppSettings;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class CProjectSaveListenerTest {

    /** The run button saves the C file, compiles it through the C saver and runs the program. */
    @Test
    public void runningACProjectCompilesAndStartsTheProgram() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentServer.start().pointApp();
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        ShadowChoreographer.setPaused(true);
        CompilerLanguage.defaultLanguage = CompilerLanguage.C;
        CodesEditor editor = Robolectric.buildActivity(CodeProjectActivity.class).setup().get().codesEditor;
        for (int i = 0; i < 100 && !(editor.getCodeProject() instanceof CProject && !editor.getCodes().isEmpty()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        editor.setCodes("#include <stdio.h>\nint main() { printf(\"ran\"); return 0; }\n");
        editor.getCodeEditorFloatMenu().menuLayout.compileRunView.performClick();

        Intent started = null;
        for (int i = 0; i < 1500 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // On a mobile network the environment's download is confirmed first.
            if (dialog instanceof ConfirmDialog && dialog.isShowing()) {
                ((ConfirmDialog) dialog).onPositive((ConfirmDialog) dialog);
                dialog.dismiss();
            }
            started = shadowOf(app).getNextStartedActivity();
            if (started != null && !ProgramRunActivity.class.getName().equals(started.getComponent().getClassName())) started = null;
        }
        assertNotNull(started);
        assertEquals(CompilerLanguage.C, started.getParcelableExtra("current_language"));
        assertTrue(new File(started.getStringExtra("run_elf_file_path")).canExecute());
    }
}
