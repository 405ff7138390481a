/*
 * Checks that ChainedException.wrap returns the same exception when given one, keeps the cause's
 * message, appends each context line to its message buffer, and prints those lines after the
 * cause's trace.
 */
package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

public class ChainedExceptionTest {

    @Test
    public void wrapReusesTheChainAndPrintsEveryLineAfterTheTrace() {
        IllegalStateException cause = new IllegalStateException("disk full");
        ChainedException first = ChainedException.wrap("saving main.c", cause);
        ChainedException second = ChainedException.wrap("closing project\n", first);

        assertSame(first, second);
        assertEquals("disk full", first.getMessage());
        // The first line gains a newline, while the second, already ending in one, is not doubled.
        assertEquals("saving main.c\nclosing project\n", first.message.toString());

        StringWriter out = new StringWriter();
        first.printStackTrace(new PrintWriter(out));
        String text = out.toString();
        assertTrue(text.indexOf("IllegalStateException") < text.indexOf("saving main.c\nclosing project"));
    }
}
