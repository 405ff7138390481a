/*
 * Puts code on the clipboard in the app's shared-code format, opens the code template page against
 * a local ContentServer, and gives its window focus so the clipboard is checked. It expects a
 * CodeReflowPanel naming the language and no second panel on a later focus. The panel's run button
 * must start SingleCodeEditorActivity holding the whole clip, and once that editor settles its run
 * asks for the Python environment through a ConfirmDialog.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.config.GlobalRefs;
import app.dialog.ConfirmDialog;
import app.interpreter.CompilerLanguage;
import app.settings.AppSettings;
import contentserver.ContentServer;

/** Code shared from the app and copied back in: the template page offers it once and runs it. */
@RunWith(RobolectricTestRunner.class)
public class ShareCodeReflowDetectorTest {

    @Test
    public void aSharedClipIsOfferedOnceAndRunsInTheSingleFileEditor() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            server.pointApp();
            AppSettings.instance.putBoolean("agree_user_privacy", true);
            ShadowChoreographer.setPaused(true);
            Application app = RuntimeEnvironment.getApplication();
            String code = "print(6 * 7)\n";
            // The clip is the code, a blank line, the server's code marker, then "
            // Language:Python".
            String clip = code + "\n" + GlobalRefs.serverUrlProvider.getCodeMarker() + " Language:Python";
            app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText(null, clip));
            // init_language is Java, so the Python named in the tip can only come from the clip.
            Intent intent = new Intent(app, CodeTemplateActivity.class).putExtra("init_language", CompilerLanguage.JAVA);
            ActivityController<CodeTemplateActivity> page = Robolectric.buildActivity(CodeTemplateActivity.class, intent).setup();
            idle();
            page.windowFocusChanged(true);
            idle();

            // the window's focus brought the panel with the clip's code
            Dialog panel = ShadowDialog.getLatestDialog();
            assertTrue(panel instanceof CodeReflowPanel && panel.isShowing());
            CodeReflowView view = ((CodeReflowPanel) panel).contentView;
            assertEquals("检测到剪贴板中有分享的Python代码", view.tipsText.getText().toString());
            // offered once: a later focus leaves it be
            page.windowFocusChanged(false).windowFocusChanged(true);
            idle();
            // The same dialog object as before means no new panel was shown.
            assertSame(panel, ShadowDialog.getLatestDialog());

            view.runButton.performClick();
            // Polls up to 100 × 50 ms, idling the looper each round, until an activity start is
            // recorded.
            Intent editor = null;
            for (int i = 0; i < 100 && editor == null; i++) {
                Thread.sleep(50);
                idle();
                editor = shadowOf(app).getNextStartedActivity();
            }
            assertEquals(SingleCodeEditorActivity.class.getName(), editor.getComponent().getClassName());
            SingleCodeEditorActivity single = Robolectric.buildActivity(SingleCodeEditorActivity.class, editor).setup().get();
            // The editor holds the entire clip, marker line included, not only the code.
            assertEquals(clip, single.codesEditor.getCodes());
            // A fixed 40 rounds, about 2 s of real time and 24 s of looper time, lets the run get
            // as far as its first dialog.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(50);
                idle();
            }
            // the saved code is run: its run first asks to fetch the Python environment
            assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        }
    }

    private static void idle() {
        // Runs every main-looper task that falls due within the next 600 ms of the paused clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}
