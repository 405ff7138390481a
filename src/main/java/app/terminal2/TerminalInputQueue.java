package app.terminal2;

import app.log.Logger;

public final class TerminalInputQueue {
    public static final Object lineLock = new Object();

    public StringBuffer buffer;

    public TerminalInputQueue() {

        //保存用户输入的缓存区
        buffer = new StringBuffer();
    }

    /**
     * @return 缓冲区字符串
     */
    public final String takeInput() {
        String s = buffer.toString();
        Logger.debug(TerminalInputQueue.class.getSimpleName(), "getInput() called, stringBuffer = [" + s + "]");
        // Returns everything typed and removes it from the buffer; "" means no input. Only what
        // is returned is removed, so characters typed meanwhile stay for the next read.
        if (buffer.length() > 0) {
            String string = buffer.toString();
            buffer.delete(0, string.length());
            return string;
        }
        //表示没有(用户输入)
        return "";
    }

    public final char nextChar() {
        String s = buffer.toString();
        Logger.debug(TerminalInputQueue.class.getSimpleName(), "pollFirstChar() called, stringBuffer = [" + s + "]");
        if (buffer.length() > 0) {
            char c = buffer.charAt(0);
            buffer.deleteCharAt(0);
            return c;
        }
        // An empty buffer yields ' ', which is indistinguishable from a typed space.
        return ' ';
    }

    //等待用户输入（一直阻塞）
    public final String waitForInput() {
        if (buffer.length() > 0) {
            return takeInput();
        } else {
            // Waits on this instance until notified. After an interrupt, or a wakeup with nothing
            // typed, it returns "". The check is repeated under the lock, so input typed just
            // before the wait is not missed.
            synchronized (this) {
                try {
                    if (buffer.length() <= 0) wait();
                } catch (InterruptedException e) {
                    Logger.logError(e);
                    Thread.currentThread().interrupt();
                }
            }
            return takeInput();
        }
    }

    //取出缓冲区中直到 endChar 位置（含）的内容
    public final String takeLine(int endChar) {
        String lastInput = "";

        int endIndex = endChar;
        // endChar is an index. Example: "abcd" with 1 returns "ab" and keeps "cd". An out-of-range
        // index returns "" and keeps everything.
        if (endIndex > -1 && endIndex < buffer.length()) {
            lastInput = buffer.substring(0, endIndex + 1);
            buffer.delete(0, endIndex + 1);
        }
        return lastInput;
    }

}
