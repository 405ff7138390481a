/*
 * Checks that the editor's share button opens a ShareDialog fragment tied to the file that is
 * currently open. The test waits for a file to be selected, clicks share and runs one second of
 * looper time. It then finds the pending share request through the id in the dialog's arguments.
 */
package codeeditor.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.prinovik.vide.code.CodeProjectActivity;
import com.prinovik.vide.view.code_editor.CodesEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import app.settings.AppSettings;
import app.share.CodeShareBiz;
import app.dialog.ShareDialog;
import app.sharing.ShareRequests;

@RunWith(RobolectricTestRunner.class)
public class CodeEditorMenuHandlerTest {

    /** The share button hands the open file to the share sheet. */
    @Test
    public void shareOpensTheSheetForTheCurrentFile() throws Exception {
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        ShadowChoreographer.setPaused(true);
        CodeProjectActivity activity = Robolectric.buildActivity(CodeProjectActivity.class).setup().get();
        CodesEditor editor = activity.codesEditor;
        // Share acts on the selected file, so this waits up to 100 rounds of 20 ms until the
        // editor has one.
        for (int i = 0; i < 100 && editor.getCurrentSelectedFileItem() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        editor.getCodeEditorFloatMenu().menuLayout.shareCodeIv.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ShareDialog sheet = null;
        // If several ShareDialog fragments exist, the last one in the manager's list is used.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShareDialog) sheet = (ShareDialog) fragment;
        }
        int id = sheet.getArguments().getInt("key_share_request_id");
        // The request is looked up by the id the dialog received, which links the sheet to the
        // editor's own share data.
        CodeShareBiz biz = (CodeShareBiz) ShareRequests.pendingRequests.get(id);
        assertEquals(editor.getCurrentSelectedFilePath(), biz.editorView.path);
    }
}
