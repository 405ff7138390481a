/*
 * Starts the code project page twice. The first start, with no open files, creates a project from
 * the default template. The second start reopens that file. A helper waits until the editor shows
 * the expected code.
 */
package com.prinovik.vide.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prinovik.vide.view.code_editor.CodeEditorDataSaver;
import com.prinovik.vide.view.code_editor.CodesEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.time.Duration;

import app.codeproject.CodeProjectManager;
import app.codetemplate.TemplateManager;
import app.interpreter.CompilerLanguage;
import app.settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class CodeProjectActivityTest {

    /**
     * Polls up to 100 rounds of 20 ms, both real time and looper time, until the editor's code
     * equals the expected text. It returns the editor either way, so callers assert the result.
     */
    private static CodesEditor open(ActivityController<CodeProjectActivity> controller, String expectedCodes) throws Exception {
        CodesEditor editor = controller.get().codesEditor;
        for (int i = 0; i < 100 && !expectedCodes.equals(editor.getCodes()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return editor;
    }

    /** With no open files a start creates a project from the default template; the next start reopens its file. */
    @Test
    public void aFirstStartCreatesAProjectThatTheNextStartReopens() throws Exception {
        // Agreeing to the privacy terms first keeps the consent step out of the way of the page.
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        // The grammar indicator turns until a check ends: frames follow the clock.
        ShadowChoreographer.setPaused(true);
        // Blocks until an empty task has run on the template executor.
        TemplateManager.executor.submit(() -> { }).get();
        // Cleared so the first start finds no open files kept in memory.
        CodeEditorDataSaver.Holder.INSTANCE.cache.clear();
        String template = TemplateManager.getDefaultTemplate(CompilerLanguage.defaultLanguage).codes;

        ActivityController<CodeProjectActivity> first = Robolectric.buildActivity(CodeProjectActivity.class).setup();
        CodesEditor editor = open(first, template);
        assertEquals(template, editor.getCodes());
        File file = new File(editor.getCurrentSelectedFilePath());
        assertTrue(file.isFile());
        // The file sits two folders under its project, and the project sits directly in the
        // project folder.
        File project = file.getParentFile().getParentFile();
        assertEquals(CodeProjectManager.projectDir, project.getParentFile());
        // The project store must map the file back to the same project the editor holds.
        assertEquals(editor.codeProject, CodeProjectManager.projectStore.getProjectForFile(file));
        // The first activity goes through its whole teardown before the second start.
        first.pause().stop().destroy();

        // Cleared again so the second start must take its open file from what the first start
        // stored, not from memory.
        CodeEditorDataSaver.Holder.INSTANCE.cache.clear();
        CodesEditor reopened = open(Robolectric.buildActivity(CodeProjectActivity.class).setup(), template);
        assertEquals(file.getAbsolutePath(), reopened.getCurrentSelectedFilePath());
        // Exactly one open file: the reopen adds no duplicate entry.
        assertEquals(1, reopened.openFileList.getDataCount());
    }
}
