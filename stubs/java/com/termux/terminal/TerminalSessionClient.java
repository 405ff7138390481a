/*
 * Stand-in for the terminal library's TerminalSessionClient (the library is not served): what a
 * session tells its owner, as the app's AppTerminalSessionClient implements it.
 */
package com.termux.terminal;

public interface TerminalSessionClient {
    void onTextChanged(TerminalSession changedSession);

    void onTitleChanged(TerminalSession changedSession);

    void onSessionFinished(TerminalSession finishedSession);

    void onCopyTextToClipboard(TerminalSession session, String text);

    void onPasteTextFromClipboard(TerminalSession session);

    void onBell(TerminalSession session);

    void onColorsChanged(TerminalSession session, TerminalColors currentColors);

    void onTerminalCursorStateChange(boolean state);

    Integer getTerminalCursorStyle();

    void logError(String message);

    void logWarn(String tag, String message);

    /**
     * The pty's descriptor could not be wrapped.
     */
    void logStackTraceWithMessage(Exception e);
}
