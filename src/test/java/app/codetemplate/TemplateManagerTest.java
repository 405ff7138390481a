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
        AppContext.context = app;
        // The loader leaves nextId at the highest index in use.
        TemplateManager.nextId = 3;

        CodeTemplate template = TemplateManager.INSTANCE.createTemplate(CompilerLanguage.CPP, "模板", "int main() {}");
        assertEquals(4, template.index);
        assertTrue(TemplateManager.getTemplates(CompilerLanguage.CPP).contains(template));

        TemplateManager.executor.submit(() -> { }).get();
        File file = new File(app.getFilesDir(), "code_template/user_code_template");
        List<CodeTemplate> read = new ArrayList<>();
        for (CodeTemplate each : new TemplateReader(file.getAbsolutePath())) {
            read.add(each);
        }
        assertEquals(1, read.size());
        assertEquals(4, read.get(0).index);
        assertEquals(template, read.get(0));
        assertEquals(CompilerLanguage.CPP, read.get(0).language);
    }
}
