package com.prinovik.vide.program_run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.interpreter.CompilerLanguage;
import app.settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class ProgramRunActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void runsACompiledCProgramInTheTerminal() throws Exception {
        File source = dir.newFile("main.c");
        Files.write(source.toPath(), "#include <stdio.h>\nint main(void) { printf(\"sum = %d\\n\", 2 + 3); return 0; }\n".getBytes());
        File program = new File(dir.getRoot(), "main");
        assertEquals(0, new ProcessBuilder("cc", "-o", program.getPath(), source.getPath()).inheritIO().start().waitFor());
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        Application app = RuntimeEnvironment.getApplication();
        ProgramRunActivity.Launcher.start(app, program, CompilerLanguage.C, dir.getRoot().getPath());
        Intent intent = shadowOf(app).getNextStartedActivity();
        ProgramRunActivity activity = Robolectric.buildActivity(ProgramRunActivity.class, intent).setup().get();
        CCppRunFragment fragment = (CCppRunFragment) activity.currentFragment;
        String text = "";
        for (int i = 0; i < 100 && !text.contains("sum = 5"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            text = fragment.terminalSession == null || fragment.terminalSession.getEmulator() == null ? "" : fragment.terminalSession.getEmulator().getTranscriptText();
        }
        assertTrue(text, text.contains("sum = 5"));
    }
}
