/*
 * Stand-in for the terminal library's TerminalEmulator (the library is not served): a plain VT
 * screen. It takes the program's output bytes as UTF-8, writes printable characters at the
 * cursor, follows carriage return, line feed, backspace, tab and bell, the cursor moves and
 * erases of CSI sequences, and skips other escape sequences (colours and modes). Lines that
 * scroll off the top are kept in the transcript, up to transcriptRows.
 */
package com.termux.terminal;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A much smaller screen than the library's, with no colours or attributes, no alternate buffer, no
 * scroll margins and no wide or combining characters.
 */
public final class TerminalEmulator {
    public final TerminalColors mColors = new TerminalColors();
    private final TerminalSession session;
    private final TerminalSessionClient client;
    private final int transcriptRows;
    private final List<String> transcript = new ArrayList<>();
    private final CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder()
            .onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
    private final ByteBuffer pendingBytes = ByteBuffer.allocate(16);
    public int mColumns;
    public int mRows;
    private char[][] screen;
    private int cursorRow;
    private int cursorCol;
    private int escState;
    private final StringBuilder escParams = new StringBuilder();

    public TerminalEmulator(TerminalSession session, int columns, int rows, Integer transcriptRows, TerminalSessionClient client) {
        this.session = session;
        this.client = client;
        this.transcriptRows = transcriptRows == null ? 2000 : transcriptRows;
        resize(columns, rows);
    }

    /**
     * Crops or pads the old cells in place, where the library rewraps lines when the width
     * changes.
     */
    public synchronized void resize(int columns, int rows) {
        char[][] old = screen;
        screen = new char[rows][columns];
        for (char[] line : screen) {
            java.util.Arrays.fill(line, ' ');
        }
        if (old != null) {
            for (int r = 0; r < Math.min(rows, old.length); r++) {
                System.arraycopy(old[r], 0, screen[r], 0, Math.min(columns, old[r].length));
            }
        }
        mColumns = columns;
        mRows = rows;
        cursorRow = Math.min(cursorRow, rows - 1);
        cursorCol = Math.min(cursorCol, columns - 1);
    }

    /**
     * Takes length bytes of the program's output.
     */
    public synchronized void append(byte[] buffer, int length) {
        for (int i = 0; i < length; i++) {
            pendingBytes.put(buffer[i]);
            pendingBytes.flip();
            CharBuffer chars = CharBuffer.allocate(4);
            decoder.decode(pendingBytes, chars, false);
            pendingBytes.compact();
            chars.flip();
            while (chars.hasRemaining()) {
                process(chars.get());
            }
        }
    }

    private void process(char c) {
        if (escState == 1) {
            if (c == '[') {
                escState = 2;
                escParams.setLength(0);
            } else if (c == ']') {
                escState = 3;
            } else {
                escState = 0;
            }
            return;
        }
        if (escState == 2) {
            if (c >= 0x40 && c <= 0x7e) {
                escState = 0;
                csi(c);
            } else {
                escParams.append(c);
            }
            return;
        }
        // Titles set this way never reach onTitleChanged, unlike in the library.
        if (escState == 3) {
            if (c == 7 || c == '\\') {
                escState = 0;
            }
            return;
        }
        switch (c) {
            case 27:
                escState = 1;
                break;
            case '\r':
                cursorCol = 0;
                break;
            case '\n':
            case 11:
            case 12:
                lineFeed();
                break;
            case '\b':
                if (cursorCol > 0) cursorCol--;
                break;
            case '\t':
                // Tab stops here are fixed every 8 columns, while the library's can be set and
                // cleared.
                cursorCol = Math.min(mColumns - 1, (cursorCol / 8 + 1) * 8);
                break;
            case 7:
                if (client != null) client.onBell(session);
                break;
            default:
                if (c < ' ') break;
                // Always wraps, where the library wraps only while auto-wrap mode is on.
                if (cursorCol >= mColumns) {
                    cursorCol = 0;
                    lineFeed();
                }
                screen[cursorRow][cursorCol++] = c;
        }
    }

    private void lineFeed() {
        if (cursorRow < mRows - 1) {
            cursorRow++;
            return;
        }
        transcript.add(lineText(screen[0]));
        if (transcript.size() > transcriptRows) transcript.remove(0);
        System.arraycopy(screen, 1, screen, 0, mRows - 1);
        screen[mRows - 1] = new char[mColumns];
        java.util.Arrays.fill(screen[mRows - 1], ' ');
    }

    private int param(String[] params, int index, int fallback) {
        if (index >= params.length || params[index].isEmpty()) return fallback;
        try {
            return Integer.parseInt(params[index].replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void csi(char command) {
        String[] p = escParams.toString().split(";", -1);
        switch (command) {
            case 'A': cursorRow = Math.max(0, cursorRow - param(p, 0, 1)); break;
            case 'B': cursorRow = Math.min(mRows - 1, cursorRow + param(p, 0, 1)); break;
            case 'C': cursorCol = Math.min(mColumns - 1, cursorCol + param(p, 0, 1)); break;
            case 'D': cursorCol = Math.max(0, cursorCol - param(p, 0, 1)); break;
            case 'G': cursorCol = Math.min(mColumns - 1, Math.max(0, param(p, 0, 1) - 1)); break;
            case 'H':
            case 'f':
                cursorRow = Math.min(mRows - 1, Math.max(0, param(p, 0, 1) - 1));
                cursorCol = Math.min(mColumns - 1, Math.max(0, param(p, 1, 1) - 1));
                break;
            case 'J': {
                int mode = param(p, 0, 0);
                for (int r = 0; r < mRows; r++) {
                    if (mode == 2 || (mode == 0 && r > cursorRow) || (mode == 1 && r < cursorRow)) {
                        java.util.Arrays.fill(screen[r], ' ');
                    }
                }
                if (mode != 2) eraseInLine(mode);
                break;
            }
            case 'K': eraseInLine(param(p, 0, 0)); break;
            // Colours, modes, scrolling, and insert and delete commands are dropped here, unlike
            // in the library.
            default: break;
        }
    }

    private void eraseInLine(int mode) {
        char[] line = screen[cursorRow];
        int from = mode == 0 ? Math.min(cursorCol, mColumns) : 0;
        int to = mode == 1 ? Math.min(cursorCol + 1, mColumns) : mColumns;
        java.util.Arrays.fill(line, from, to, ' ');
    }

    private static String lineText(char[] line) {
        int end = line.length;
        while (end > 0 && line[end - 1] == ' ') end--;
        return new String(line, 0, end);
    }

    /**
     * The text of screen row row (0 is the top), without trailing blanks.
     */
    public synchronized String getRowText(int row) {
        return lineText(screen[row]);
    }

    /**
     * The transcript and the screen, one line each, without the blank lines at the end.
     */
    public synchronized String getTranscriptText() {
        StringBuilder text = new StringBuilder();
        for (String line : transcript) text.append(line).append('\n');
        for (char[] line : screen) text.append(lineText(line)).append('\n');
        return text.toString().replaceAll("\n+$", "");
    }

    public synchronized int getCursorRow() {
        return cursorRow;
    }

    public synchronized int getCursorCol() {
        return cursorCol;
    }

    /**
     * Pasted text goes to the program as typed input, with line ends as carriage returns.
     */
    public void paste(String text) {
        // Unlike the library, escape characters are not stripped and bracketed paste mode is not
        // honoured.
        session.write(text.replaceAll("\r?\n", "\r"));
    }
}
