/*
 * Drives JavaTerminalView through the InputConnection a keyboard would use. Committed text is
 * echoed into the view's lines, and the two blocking readers return either a whole line with its
 * newline or one character.
 */
package com.pelvimex.vide_terminal.java;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JavaTerminalViewTest {

    @Test
    public void typedLinesAreEchoedAndReadALineOrACharAtATime() {
        // The view is used without an activity; the application context is enough for its input
        // connection.
        JavaTerminalView view = new JavaTerminalView(RuntimeEnvironment.getApplication(), null);
        InputConnection input = view.onCreateInputConnection(new EditorInfo());
        input.commitText("12 ab\n", 1);
        input.commitText("x", 1);
        // The echoed line carries the view's line prefix, which is stripped before comparing.
        assertEquals("12 ab", view.lines.get(0).toString().replace(view.getLinePrefix(), ""));
        // The second commit is not part of the line; it stays queued for the one-character read
        // below.
        assertEquals("12 ab\n", view.getCurrentLineBlock());
        assertEquals('x', view.getOneCharInputBlock());
    }

    @Test
    public void aWaitingReaderGetsALineCommittedWithItsText() throws Exception {
        JavaTerminalView view = new JavaTerminalView(RuntimeEnvironment.getApplication(), null);
        InputConnection input = view.onCreateInputConnection(new EditorInfo());
        // Runs the blocking line read on another thread, since it waits until a newline is
        // committed.
        CompletableFuture<String> line = CompletableFuture.supplyAsync(view::getCurrentLineBlock);
        // Gives the reader time to start waiting before the text arrives.
        Thread.sleep(200);
        input.commitText("ab\n", 1);
        assertEquals("ab\n", line.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void theKeyboardErasesEveryCharacterTypedOnTheLine() {
        JavaTerminalView view = new JavaTerminalView(RuntimeEnvironment.getApplication(), null);
        InputConnection input = view.onCreateInputConnection(new EditorInfo());
        input.commitText("a", 1);
        input.commitText("b", 1);
        // Deleting two characters before the cursor removes both committed characters, so only "c"
        // is on the line.
        input.deleteSurroundingText(2, 0);
        input.commitText("c\n", 1);
        assertEquals("c\n", view.getCurrentLineBlock());
    }
}
