/*
 * Checks that JavaConsoleView keeps only the latest 80,000 characters of program output behind a
 * tip string, and that text appended after that output reaches its input listener.
 */
package com.pelvimex.vide_terminal.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import com.prinovik.cppcoding.R;

@RunWith(RobolectricTestRunner.class)
public class JavaConsoleViewTest {

    /** Output past 80,000 characters drops the earliest behind a tip, and typed lines still go to the program. */
    @Test
    public void keepsTheLatestOutputAndTakesTypedInputAfterIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JavaConsoleView console = new JavaConsoleView(activity, null);
        activity.setContentView(console);
        ByteArrayOutputStream typed = new ByteArrayOutputStream();
        // Collects every byte the console passes on as typed input, so the test can compare it
        // afterwards.
        console.inputListener = typed::writeBytes;
        char[] earlier = new char[79990];
        Arrays.fill(earlier, 'a');
        console.printOutput(earlier.length, true, new String(earlier).getBytes(StandardCharsets.UTF_8));
        // 79,990 characters plus these 20 (19 'b' and a newline) make 80,010, so the earliest 10
        // 'a' are dropped and 79,980 remain after the tip.
        console.printOutput(20, false, "bbbbbbbbbbbbbbbbbbb\n".getBytes(StandardCharsets.UTF_8));
        // Runs what is queued on the main looper, so the text is read only after that work.
        shadowOf(Looper.getMainLooper()).idle();

        String tip = activity.getString(R.string.java_console_earlier_content_striped_tips);
        String shown = console.getText().toString();
        assertTrue(shown.startsWith(tip + "aaa"));
        assertEquals(tip.length() + 80000, shown.length());
        // Text appended after the shown output counts as typed input.
        console.getText().append("42\n");
        assertEquals("42\n", typed.toString());
    }
}
