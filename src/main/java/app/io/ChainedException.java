/*
 * Wraps an exception and gathers extra context lines in a StringBuffer that is printed after the
 * normal stack trace. wrap reuses an existing ChainedException instead of nesting a new one, so
 * repeated wrapping adds to one message list. Wrapping any other exception takes its message as
 * the detail message.
 */
package app.io;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * 用于包装另一个异常以便链式输出：每次包装时将附加信息加入本对象内的“消息”StringBuffer，打印调用栈时一并输出
 */
public class ChainedException extends RuntimeException {
    public StringBuffer message;

    public static ChainedException wrap(String msg, Exception e) {
        ChainedException chainedException = e instanceof ChainedException ? (ChainedException) e : new ChainedException(null, e);
        chainedException.appendMessage(msg);
        return chainedException;
    }

    public ChainedException() {
        super();
        this.message = new StringBuffer(200);
    }

    public ChainedException(String message, Exception cause) {
        super(message == null ? (cause != null ? cause.getMessage() : null) : message, cause);

        // Wrapping a ChainedException through the constructor copies its gathered lines, so they
        // are not lost under the new cause.
        if (cause instanceof ChainedException) {
            String cm = ((ChainedException) cause).message.toString();
            this.message = new StringBuffer(cm.length() + 200);
            this.message.append(cm);
        } else {
            this.message = new StringBuffer(200);
        }
    }

    public final void appendMessage(String str) {
        if (str == null) throw new NullPointerException("str == null");
        message.append(str);
        // Each appended part ends with exactly one newline, so "a" followed by "b\n" gives
        // "a\nb\n".
        if (!str.endsWith("\n")) {
            message.append('\n');
        }
    }

    @Override
    public final void printStackTrace(PrintStream printStream) {
        super.printStackTrace(printStream);
        printStream.println(message);
    }

    @Override
    public final void printStackTrace(PrintWriter printWriter) {
        super.printStackTrace(printWriter);
        printWriter.println(message);
    }
}
