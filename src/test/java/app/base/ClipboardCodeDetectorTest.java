package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;

import com.prinovik.vide.code_template.CodeTemplateActivity;
import com.prinovik.vide.framework.SingleCodeEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.config.GlobalRefs;
import app.interpreter.CompilerLanguage;
import app.settings.AppSettings;
import app.share.CodeReflowPanel;

@RunWith(RobolectricTestRunner.class)
public class ClipboardCodeDetectorTest {

    /** Shared code on the clipboard is offered on the code templates page; run opens it in the single-file editor to run. */
    @Test
    public void clipboardCodeIsOfferedAndRunOpensItInTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        ShadowChoreographer.setPaused(true);
        String code = GlobalRefs.serverUrlProvider.getCodeMarker() + " Language:Python \nprint(2)";
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("code", code));
        CodeTemplateActivity activity = Robolectric.buildActivity(CodeTemplateActivity.class).setup().get();
        activity.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();

        CodeReflowPanel panel = (CodeReflowPanel) ShadowDialog.getLatestDialog();
        panel.contentView.runButton.performClick();
        Intent editor = null;
        for (int i = 0; i < 100 && editor == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            editor = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(SingleCodeEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(CompilerLanguage.PYTHON.code, editor.getIntExtra("temp_code_project_language", -1));
        assertTrue(editor.getBooleanExtra("need_run_when_data_save", false));
    }
}
