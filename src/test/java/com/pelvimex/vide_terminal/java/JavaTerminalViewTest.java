package com.pelvimex.vide_terminal.java;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JavaTerminalViewTest {

    @Test
    public void typedLinesAreEchoedAndReadALineOrACharAtATime() {
        JavaTerminalView view = new JavaTerminalView(RuntimeEnvironment.getApplication(), null);
        InputConnection input = view.onCreateInputConnection(new EditorInfo());
        input.commitText("12 ab\n", 1);
        input.commitText("x", 1);
        assertEquals("12 ab", view.lines.get(0).toString().replace(view.getLinePrefix(), ""));
        assertEquals("12 ab\n", view.getCurrentLineBlock());
        assertEquals('x', view.getOneCharInputBlock());
    }
}
