/*
 * Backs a PrintStream with an autoflushing TextSink that decodes the written bytes as UTF-8 across
 * calls. The undecoded tail of one write is kept and joined to the next. Every decoded piece is
 * handed to the subclass's write(String).
 */
package la;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * A PrintStream (for System.out / System.err) whose printed text arrives, decoded as UTF-8, at
 * write(String) as it is written.
 */
public abstract class BasePrintStream extends PrintStream {

    protected BasePrintStream() {
        // The sink is created here and passed to the private constructor, so the same object can
        // be linked back to this stream once super() has returned.
        this(new TextSink());
    }

    private BasePrintStream(TextSink sink) {
        super(sink, true);
        // This link can only be made after super() returns, because a constructor can't use this
        // before then.
        sink.owner = this;
    }

    /**
     * Receives each piece of printed text.
     */
    public abstract void write(String output);

    private static final class TextSink extends OutputStream {
        BasePrintStream owner;
        private final CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
        private ByteBuffer pending = ByteBuffer.allocate(0);

        @Override
        public void write(int b) {
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public synchronized void write(byte[] b, int off, int len) {
            // Bytes left over from the previous call go in front of the new ones, so a character
            // split across writes decodes whole.
            ByteBuffer input = ByteBuffer.allocate(pending.remaining() + len);
            input.put(pending).put(b, off, len).flip();
            // UTF-8 never decodes to more chars than bytes, so this buffer can't overflow. For
            // example, the three bytes of '€' give one char.
            CharBuffer chars = CharBuffer.allocate(input.remaining() + 1);
            // With endOfInput false, an incomplete sequence at the end is left unread instead of
            // being replaced with the replacement character.
            decoder.decode(input, chars, false);
            // The slice keeps only the unread bytes, such as the first two of a three-byte
            // character, for the next call.
            pending = input.slice();
            chars.flip();
            // Nothing is passed on when the write held only part of a character.
            if (chars.hasRemaining()) {
                owner.write(chars.toString());
            }
        }
    }
}
