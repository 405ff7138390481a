/*
 * Runs real shell processes in an AppTerminalView under Robolectric and checks typed input,
 * output, clipboard paste and copy, pinch zoom, tap-to-show keyboard and theme colours. The run
 * helper gives the view a parent and a size, then attaches an ExecCommand session running sh -c.
 * waitForEnd polls the process while draining the main looper, because terminal output is handed
 * to the main thread. TerminalTheme's font size and colour scheme are static fields that the tests
 * set directly.
 */
package app.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.termux.terminal.TerminalColors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.util.SystemServiceUtils;
import process.exec.ExecCommand;

@RunWith(RobolectricTestRunner.class)
public class AppTerminalTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // SystemServiceUtils reads system services through this static application, so it is set
        // before any test uses the clipboard or the input method manager.
        SystemServiceUtils.application = context;
    }

    /** Starts sh -c script in a laid-out terminal view, as the ELF run screen does. */
    private ExecCommand run(AppTerminalView view, String script) {
        // The view is laid out at 800 by 600 inside a parent so it has a size before the session
        // starts; session.view is set before attachSession.
        FrameLayout parent = new FrameLayout(context);
        parent.addView(view);
        view.layout(0, 0, 800, 600);
        ExecCommand session = new ExecCommand(new File("/bin/sh"), "/", new String[]{"sh", "-c", script},
                new String[]{"PATH=/bin:/usr/bin"});
        session.view = view;
        view.attachSession(session);
        return session;
    }

    private static void waitForEnd(ExecCommand session) throws InterruptedException {
        // Polls every 30 ms for at most 500 rounds, about 15 seconds, until getPid reports -1,
        // idling the main looper each round so posted output is processed.
        for (int i = 0; i < 500 && session.getPid() != -1; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        // the last output may still be on its way to the main thread when the process ends
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void typedInputReachesTheProgramAndItsOutputIsShown() throws Exception {
        AppTerminalView view = new AppTerminalView(context, null);
        ExecCommand session = run(view, "read name; echo \"hello $name\"; exit 2");
        // The trailing newline ends the shell's read, so name becomes world.
        view.onCreateInputConnection(new EditorInfo()).commitText("world\n", 1);
        waitForEnd(session);
        assertTrue(view.emulator.getTranscriptText(), view.emulator.getTranscriptText().contains("hello world"));
        // The exit 2 at the end of the script becomes the session's exit status.
        assertEquals(2, session.getExitStatus());
    }

    @Test
    public void pasteSendsTheClipboardAndCopyFillsIt() throws Exception {
        AppTerminalView view = new AppTerminalView(context, null);
        ExecCommand session = run(view, "read line; echo \"got $line\"");
        ClipboardManager clipboard = SystemServiceUtils.getClipboardManager();
        // The newline lets the script's read return with the pasted line.
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "pasted\n"));
        AppTerminalSessionClient client = (AppTerminalSessionClient) session.mClient;
        client.onPasteTextFromClipboard(session);
        waitForEnd(session);
        assertTrue(view.emulator.getTranscriptText().contains("got pasted"));

        // Copy goes the other way: the given text becomes the primary clip.
        client.onCopyTextToClipboard(session, "copied");
        assertEquals("copied", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pinchZoomChangesTheFontInStepsWithinItsBounds() {
        AppTerminalViewClient client = new AppTerminalViewClient();
        client.view = new AppTerminalView(context, null);
        // The font size is static, so it is reset first. A factor of 1.5 moves 10 to 12, a factor
        // of 1.0 leaves it, and a hundred halvings stop at FontSizes.minSize instead of going
        // lower.
        TerminalTheme.fontSize = 10;
        client.onScale(1.5f);
        assertEquals(12, TerminalTheme.fontSize);
        client.onScale(1.0f);
        assertEquals(12, TerminalTheme.fontSize);
        for (int i = 0; i < 100; i++) {
            client.onScale(0.5f);
        }
        assertEquals(FontSizes.minSize, TerminalTheme.fontSize);
    }

    @Test
    public void aTapOnTheTerminalShowsTheKeyboard() {
        AppTerminalView view = new AppTerminalView(context, null);
        // A down and an up at the same point 50 ms apart count as a tap.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(shadowOf(SystemServiceUtils.getInputMethodManager()).isSoftInputVisible());
    }

    @Test
    public void themePaletteColoursTheTerminalAndItsParent() {
        // Static theme state picks scheme 2 in light mode; once the session client is built,
        // palette entry 1 is expected as default colour 257.
        TerminalTheme.colorSchemeIndex = 2;
        TerminalTheme.darkMode = false;
        AppTerminalSessionClient client = new AppTerminalSessionClient();
        int[] palette = TerminalTheme.getCurrentPalette();
        assertEquals(palette[1], TerminalColors.COLOR_SCHEME.mDefaultColors[257]);

        AppTerminalView view = new AppTerminalView(context, null);
        FrameLayout parent = new FrameLayout(context);
        parent.addView(view);
        // The session runs /bin/true; what matters is its view link, since the colour change is
        // expected on the view's parent.
        ViewTerminalSession session = new ViewTerminalSession("/bin/true", "/", new String[]{"true"}, new String[0]);
        session.view = view;
        client.onColorsChanged(session, new TerminalColors());
        // The parent's background becomes a ColorDrawable holding palette entry 1.
        assertEquals(palette[1], ((android.graphics.drawable.ColorDrawable) parent.getBackground()).getColor());
    }
}
