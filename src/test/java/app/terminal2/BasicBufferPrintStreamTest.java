/*
 * Checks that BasicBufferPrintStream collects printed text, including a line separator and UTF-8
 * characters, into its buffer.
 */
package app.terminal2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class BasicBufferPrintStreamTest {

    @Test
    public void collectsWhatTheProgramPrintsAsText() {
        BasicBufferPrintStream out = new BasicBufferPrintStream();
        out.print("答案 ");
        out.println(42);
        byte[] split = "é!".getBytes(StandardCharsets.UTF_8);
        // The first byte of the two-byte é is written alone, so the expected text shows bytes
        // split across writes are joined before decoding.
        out.write(split, 0, 1);
        out.write(split, 1, split.length - 1);
        assertEquals("答案 42" + System.lineSeparator() + "é!", out.buffer.toString());
    }
}
