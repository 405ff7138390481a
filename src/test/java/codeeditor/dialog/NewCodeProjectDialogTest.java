/*
 * Robolectric tests for the chooser that the editor's add-file button opens, each test starting
 * from a freshly built activity with the chooser showing. Each test takes one path through the
 * chooser: a template plus a name, a picked local file, or code found on the clipboard. Each then
 * waits in editorShowing until the editor has opened the expected file under the project directory
 * and loaded its text. clickPositive finds the confirm button by its label, searching a dialog's
 * whole view tree.
 */
package codeeditor.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.code.CodeProjectActivity;
import com.prinovik.vide.view.code_editor.CodesEditor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import app.base.FilePickResultCallback;
import app.codeproject.CodeProjectManager;
import app.codetemplate.TemplateManager;
import app.config.GlobalRefs;
import app.interpreter.CompilerLanguage;
import app.settings.AppSettings;
import app.util.SystemServiceUtils;
import editor.SingleCodeFileData;
import kotlin.Pair;
import app.res.ResourceUtils;

/** The editor's add-file button: a new project from a template, from local files or from the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class NewCodeProjectDialogTest {

    /**
     * Gives each test its own directory, which JUnit deletes afterwards. Here it holds the local
     * file that the picker hands back.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CodeProjectActivity activity;
    private NewCodeProjectDialog chooser;

    @Before
    public void openTheChooser() throws Exception {
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        ShadowChoreographer.setPaused(true);
        // get() blocks until the no-op task has run on the template executor, and any exception
        // from it surfaces before the activity is built.
        TemplateManager.executor.submit(() -> { }).get();
        activity = Robolectric.buildActivity(CodeProjectActivity.class).setup().get();
        activity.codesEditor.getCodeEditorFloatMenu().menuLayout.addCodeFileIv.performClick();
        // The cast throws if the latest dialog is not the chooser, so a wrong dialog fails setup
        // at once.
        chooser = (NewCodeProjectDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Searches depth first and clicks the first TextView whose text equals the positive-button
     * label, returning performClick's result. It returns false when no such view exists, which
     * lets callers assert that the button was found.
     */
    private static boolean clickPositive(View view) {
        if (view instanceof TextView && ResourceUtils.getString(R.string.positve_btn_text).contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickPositive(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /**
     * The selected path can change before the content is loaded. So this first waits up to 2
     * seconds for the path to match, then up to 1 more second for the text to become non-empty. It
     * returns the editor even if the text is still empty, leaving the caller's assertion to catch
     * that.
     */
    private CodesEditor editorShowing(File file) throws Exception {
        CodesEditor editor = activity.codesEditor;
        for (int i = 0; i < 100 && !file.getAbsolutePath().equals(editor.getCurrentSelectedFilePath()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(file.getAbsolutePath(), editor.getCurrentSelectedFilePath());
        for (int i = 0; i < 50 && editor.getCodes().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return editor;
    }

    @Test
    public void aTemplateAndAValidNameMakeAProjectThatOpens() throws Exception {
        // Position 0 with the template label opens the dialog that creates a project from a
        // template.
        chooser.onItemClick(null, 0, NewCodeProjectDialog.templateItemLabel);
        NewTempCodeFileDialog dialog = (NewTempCodeFileDialog) ShadowDialog.getLatestDialog();
        dialog.setLanguage(CompilerLanguage.PYTHON);
        // An empty name comes first: the confirm click must be refused with the "can not be empty"
        // toast.
        dialog.fileNameEditView.setText("");
        assertTrue(clickPositive(dialog.getWindow().getDecorView()));
        assertEquals(ResourceUtils.getString(R.string.input_project_name_can_not_empty_tips), ShadowToast.getTextOfLatestToast());

        dialog.fileNameEditView.setText("hello");
        clickPositive(dialog.getWindow().getDecorView());
        // The name "hello" becomes the project folder and the file stem, laid out as
        // hello/src/hello.py under the project directory.
        File file = new File(CodeProjectManager.projectDir, "hello/src/hello.py");
        assertEquals(TemplateManager.getDefaultTemplate(CompilerLanguage.PYTHON).codes, editorShowing(file).getCodes());
        // After a valid name the dialog has closed itself.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pickedLocalFilesBecomeProjects() throws Exception {
        File picked = tmp.newFile("demo.c");
        Files.write(picked.toPath(), "int demo;".getBytes(StandardCharsets.UTF_8));
        chooser.onItemClick(null, 1, NewCodeProjectDialog.localFileItemLabel);
        // The picker's result, as the local code file picker hands it back.
        new FilePickResultCallback(activity).onActivityResult(
                new Pair<>(true, Collections.singletonList(new SingleCodeFileData(CompilerLanguage.C, picked.getPath()))));
        // The project is named after the picked file's stem, so demo.c becomes demo/src/demo.c.
        File file = new File(CodeProjectManager.projectDir, "demo/src/demo.c");
        assertEquals("int demo;", editorShowing(file).getCodes());
    }

    @Test
    public void codeOnTheClipboardIsOfferedAndBecomesAProject() throws Exception {
        // The text starts with the marker from the server URL provider, followed by a language tag
        // that selects Python.
        String code = GlobalRefs.serverUrlProvider.getCodeMarker() + " Language:Python \nprint(2)";
        SystemServiceUtils.getClipboardManager().setPrimaryClip(ClipData.newPlainText("shared", code));
        // Regaining window focus makes the chooser read the clipboard, and it offers the clipboard
        // item only for marked code.
        chooser.onWindowFocusChanged(true);
        assertTrue(chooser.adapter.data.contains(NewCodeProjectDialog.clipboardItemLabel));

        // Read before creating the project, so it is the name the new project takes rather than
        // the next free one after it.
        String name = CodeProjectManager.nextCodeFileName(CompilerLanguage.PYTHON);
        chooser.onItemClick(null, 2, NewCodeProjectDialog.clipboardItemLabel);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ClipboardCodeDialog);
        clickPositive(dialog.getWindow().getDecorView());
        File file = new File(CodeProjectManager.projectDir, name + "/src/" + name + ".py");
        // The whole clipboard text, marker line included, becomes the file's content.
        assertEquals(code, editorShowing(file).getCodes());
    }
}
