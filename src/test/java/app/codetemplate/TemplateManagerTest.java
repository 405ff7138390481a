/*
 * Checks that creating a template assigns the id after the current highest, adds the template to
 * that language's list, and appends it to the user template file. The executor is drained before
 * nextId is read and again before the file is read, because loading and writing both run on it.
 */
package app.codetemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.AppContext;
import app.interpreter.CompilerLanguage;

@RunWith(RobolectricTestRunner.class)
public class TemplateManagerTest {

    @Test
    public void newTemplateTakesTheNextIdAndIsWrittenToTheUserFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app-wide context is set before any template work touches the files directory.
        AppContext.context = app;
        // The start's load of the presets (ids 1..4) leaves nextId at the highest index in use.
        TemplateManager.executor.submit(() -> { }).get();
        int last = TemplateManager.nextId;
        assertTrue(last >= 4);

        CodeTemplate template = TemplateManager.INSTANCE.createTemplate(CompilerLanguage.CPP, "模板", "int main() {}");
        // If last is 4, the new template's index must be 5.
        assertEquals(last + 1, template.index);
        assertTrue(TemplateManager.getTemplates(CompilerLanguage.CPP).contains(template));

        TemplateManager.executor.submit(() -> { }).get();
        File file = new File(app.getFilesDir(), "code_template/user_code_template");
        List<CodeTemplate> read = new ArrayList<>();
        // The reader is iterated over the whole user file, and the last template read is taken as
        // the newly appended one.
        for (CodeTemplate each : new TemplateReader(file.getAbsolutePath())) {
            read.add(each);
        }
        CodeTemplate written = read.get(read.size() - 1);
        assertEquals(last + 1, written.index);
        assertEquals(template, written);
        assertEquals(CompilerLanguage.CPP, written.language);
    }
}
