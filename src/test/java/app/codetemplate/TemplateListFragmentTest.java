/*
 * Drives the template library in select mode from end to end. An editor activity is opened first,
 * then the library. Picking the first template should close the library and leave a new Java
 * project holding the template's code in that editor. Template loading and project creation finish
 * asynchronously, so both are awaited by polling while idling the main looper.
 */
package app.codetemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.prinovik.vide.code.CodeProjectActivity;
import com.prinovik.vide.code_template.CodeTemplateActivity;
import com.prinovik.vide.view.code_editor.CodesEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import app.interpreter.CompilerLanguage;
import app.project.JavaCodeProject;
import app.settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class TemplateListFragmentTest {

    /** Picking a template in select mode closes the library and opens a new project with its code in the editor. */
    @Test
    public void aPickedTemplateBecomesANewProjectInTheEditor() throws Exception {
        // Stored before either activity is built, so both read it at start-up.
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        // With frames paused, running animations can't keep the looper busy while it is idled.
        ShadowChoreographer.setPaused(true);
        // Waiting on an empty task submitted to the template executor lets the template work
        // queued before it run first.
        TemplateManager.executor.submit(() -> { }).get();
        // The editor activity is kept so the test can later check that the picked template landed
        // in its codesEditor.
        CodesEditor editor = Robolectric.buildActivity(CodeProjectActivity.class).setup().get().codesEditor;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodeTemplateActivity.class)
                .putExtra("for_template_select", true)
                .putExtra("init_language", CompilerLanguage.JAVA);
        CodeTemplateActivity library = Robolectric.buildActivity(CodeTemplateActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        TemplateListFragment page = (TemplateListFragment) library.getSupportFragmentManager().findFragmentByTag("f2");
        // Polls up to 100 times, 20 ms apart, until the adapter's first entry is a template,
        // because the list fills in asynchronously.
        for (int i = 0; i < 100 && !(page.adapter.getData(0) instanceof CodeTemplate); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        CodeTemplate template = (CodeTemplate) page.adapter.getData(0);
        // The card's tap, as the list's adapter hands it on.
        page.onItemClick(null, 0, template);
        // The library finishes as soon as a template is picked. The project opens afterwards, so
        // the editor is polled below.
        assertTrue(library.isFinishing());
        // Waits until the editor holds both a Java project and exactly the template's code.
        for (int i = 0; i < 100 && !(editor.getCodeProject() instanceof JavaCodeProject && template.codes.equals(editor.getCodes())); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(editor.getCodeProject() instanceof JavaCodeProject);
        assertEquals(template.codes, editor.getCodes());
    }
}
