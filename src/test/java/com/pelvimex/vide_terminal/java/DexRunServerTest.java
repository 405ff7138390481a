/*
 * Exercises the dex run service through its Messenger interface. It sends a start message with a
 * dex path and a main class name, then one input block marked as the end. Replies are collected by
 * message type until the end message arrives. compile builds Main.java with the JDK compiler into
 * a classes folder under the temporary root and returns the path of an empty classes.dex in a
 * sibling folder. The end bundle's result code distinguishes a normal run (1), a missing dex (2)
 * and a class whose main cannot be run (4).
 */
package com.pelvimex.vide_terminal.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import app.res.ResourceUtils;
import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class DexRunServerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Both statics are set before each test: the resource helper gets the application, and the
        // dex output directory points at this test's temporary root.
        ResourceUtils.application = RuntimeEnvironment.getApplication();
        AppConfig.getInstance().dexOutputDir = folder.getRoot();
    }

    /**
     * These fields are filled by the reply handler and shared across every run within one test, so
     * a second run must reset end itself.
     */
    private final StringBuilder stdout = new StringBuilder();
    private final StringBuilder stderr = new StringBuilder();
    private Bundle end;

    /** Sends start and input to the bound service as the Java run screen does; returns the end. */
    private Bundle run(String dexPath, String input) throws Exception {
        // A fresh service is created for each run and bound with an empty intent.
        DexRunServer server = Robolectric.buildService(DexRunServer.class).create().get();
        Messenger service = new Messenger(server.onBind(new Intent()));
        // The handler sits on the main looper, so replies are delivered only when the wait loop
        // below idles it.
        Messenger reply = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                byte[] data = msg.getData().getByteArray("key_stdout_stderr_data");
                // What 1002 carries stdout bytes, 1003 stderr bytes and 1004 the end bundle.
                // Output bytes are decoded as UTF-8 and appended in arrival order.
                if (msg.what == 1002) stdout.append(new String(data, StandardCharsets.UTF_8));
                if (msg.what == 1003) stderr.append(new String(data, StandardCharsets.UTF_8));
                if (msg.what == 1004) end = msg.getData();
            }
        });
        // What 0 starts the program, and replyTo tells the service where to send output and the
        // end message.
        Message start = Message.obtain(null, 0);
        start.getData().putString("main_dex_path", dexPath);
        start.getData().putString("main_class_name", "Main");
        start.replyTo = reply;
        service.send(start);
        // What 2 carries user input, and the end flag marks this block as the last one the program
        // will receive.
        Message typed = Message.obtain(null, 2);
        typed.getData().putByteArray("key_user_input_data", input.getBytes(StandardCharsets.UTF_8));
        typed.getData().putBoolean("key_input_output_data_block_is_end", true);
        service.send(typed);
        // Waits up to 200 rounds of 20 ms. If no end message arrives, it returns null and the
        // caller's getInt fails.
        for (int i = 0; i < 200 && end == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return end;
    }

    private String compile(String source) throws Exception {
        File dex = new File(folder.getRoot(), "dex/classes.dex");
        File classes = new File(folder.getRoot(), "classes");
        classes.mkdirs();
        dex.getParentFile().mkdirs();
        // The dex file is written with zero bytes.
        Files.write(dex.toPath(), new byte[0]);
        File main = folder.newFile("Main.java");
        Files.write(main.toPath(), source.getBytes(StandardCharsets.UTF_8));
        // The compiler returns 0 on success. The null streams make it use the standard input,
        // output and error.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), main.getPath()));
        return dex.getPath();
    }

    @Test
    public void runsMainWithConsoleInputAndOutput() throws Exception {
        String dex = compile("public class Main { public static void main(String[] a) {"
                + " java.util.Scanner in = new java.util.Scanner(System.in);"
                + " int n = in.nextInt(); System.out.println(\"twice \" + 2 * n); System.err.println(\"note\"); } }");
        Bundle result = run(dex, "21\n");
        assertEquals(1, result.getInt("key_program_run_result"));
        // startsWith allows further output after the line, and the message shows both streams if
        // the check fails.
        assertTrue(stdout + "|" + stderr, stdout.toString().startsWith("twice 42\n"));
        assertEquals("note\n", stderr.toString());
    }

    @Test
    public void endsWithTheReasonWhenTheProgramCannotStart() throws Exception {
        assertEquals(2, run(new File(folder.getRoot(), "missing.dex").getPath(), "").getInt("key_program_run_result"));
        // Reset so that the second run waits for its own end message instead of returning the
        // first run's.
        end = null;
        String dex = compile("public class Main { static void main() {} }");
        assertEquals(4, run(dex, "").getInt("key_program_run_result"));
    }
}
