/*
 * Stand-in for the terminal library's TextStyle (the library is not served): the colour slots.
 */
package com.termux.terminal;

public final class TextStyle {
    public static final int COLOR_INDEX_FOREGROUND = 256;
    public static final int COLOR_INDEX_BACKGROUND = 257;
    public static final int COLOR_INDEX_CURSOR = 258;
    public static final int NUM_INDEXED_COLORS = 259;

    private TextStyle() {
    }
}
