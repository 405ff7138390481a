/*
 * Collects everything written through this print stream into an in-memory StringBuffer, logging
 * each piece at debug level first.
 */
package app.terminal2;

import app.log.Logger;
import la.BasePrintStream;

import java.io.IOException;

//文本输出流
public class BasicBufferPrintStream extends BasePrintStream {
    public final Appendable buffer;

    public BasicBufferPrintStream() {
        buffer = new StringBuffer();
    }

    @Override
    public final void write(String output) {
        //在这里截获输出
        Logger.debug("BasicBufferPrintStream", "error stream doOutput: " + output);
        try {
            buffer.append(output);
        } catch (IOException e) {
            throw BasicBufferPrintStream.<RuntimeException>sneakyThrow(e);
        }
    }

    // 不包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked IOException is rethrown as is, without
        // a wrapper and without a throws clause at the caller.
        throw (T) thrown;
    }
}
