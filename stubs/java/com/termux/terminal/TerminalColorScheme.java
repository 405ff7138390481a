/*
 * Stand-in for the terminal library's TerminalColorScheme (the library is not served): the 256
 * indexed colours plus foreground (256), background (257) and cursor (258).
 */
package com.termux.terminal;

public final class TerminalColorScheme {
    public static final int[] DEFAULT_COLORSCHEME = new int[TextStyle.NUM_INDEXED_COLORS];

    static {
        int[] base = {0xff000000, 0xffcd0000, 0xff00cd00, 0xffcdcd00, 0xff6495ed, 0xffcd00cd, 0xff00cdcd, 0xffe5e5e5,
                0xff7f7f7f, 0xffff0000, 0xff00ff00, 0xffffff00, 0xff5c5cff, 0xffff00ff, 0xff00ffff, 0xffffffff};
        System.arraycopy(base, 0, DEFAULT_COLORSCHEME, 0, 16);
        int[] steps = {0x00, 0x5f, 0x87, 0xaf, 0xd7, 0xff};
        for (int i = 16; i < 232; i++) {
            int n = i - 16;
            DEFAULT_COLORSCHEME[i] = 0xff000000 | steps[n / 36] << 16 | steps[n / 6 % 6] << 8 | steps[n % 6];
        }
        for (int i = 232; i < 256; i++) {
            int v = 8 + (i - 232) * 10;
            DEFAULT_COLORSCHEME[i] = 0xff000000 | v << 16 | v << 8 | v;
        }
        DEFAULT_COLORSCHEME[TextStyle.COLOR_INDEX_FOREGROUND] = 0xffffffff;
        DEFAULT_COLORSCHEME[TextStyle.COLOR_INDEX_BACKGROUND] = 0xff000000;
        DEFAULT_COLORSCHEME[TextStyle.COLOR_INDEX_CURSOR] = 0xffffffff;
    }

    public final int[] mDefaultColors = new int[TextStyle.NUM_INDEXED_COLORS];

    /**
     * The constructor only copies the built-in defaults; this stub has no updateWith(Properties),
     * which Termux uses to override colours from properties.
     */
    public TerminalColorScheme() {
        System.arraycopy(DEFAULT_COLORSCHEME, 0, mDefaultColors, 0, mDefaultColors.length);
    }
}
