/*
 * Stand-in for the terminal library's TerminalColors (the library is not served): the shared
 * scheme every terminal starts from, a terminal's current colours, and colour parsing.
 */
package com.termux.terminal;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TerminalColors {
    public static final TerminalColorScheme COLOR_SCHEME = new TerminalColorScheme();
    private static final Pattern HEX = Pattern.compile("#([0-9a-fA-F]{3}|[0-9a-fA-F]{6})");
    private static final Pattern RGB = Pattern.compile("rgb:([0-9a-fA-F]{1,4})/([0-9a-fA-F]{1,4})/([0-9a-fA-F]{1,4})");

    public final int[] mCurrentColors = new int[TextStyle.NUM_INDEXED_COLORS];

    public TerminalColors() {
        reset();
    }

    public void reset() {
        System.arraycopy(COLOR_SCHEME.mDefaultColors, 0, mCurrentColors, 0, TextStyle.NUM_INDEXED_COLORS);
    }

    /**
     * Parses "#rgb", "#rrggbb" or "rgb:r/g/b" into an opaque colour; 0 when the text is none of
     * them.
     */
    public static int parse(String text) {
        Matcher m = HEX.matcher(text.trim());
        if (m.matches()) {
            String hex = m.group(1);
            if (hex.length() == 3) {
                hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
            }
            return 0xff000000 | Integer.parseInt(hex, 16);
        }
        m = RGB.matcher(text.trim());
        if (m.matches()) {
            int color = 0xff000000;
            for (int i = 1; i <= 3; i++) {
                String part = m.group(i);
                int value = Integer.parseInt(part, 16) * 255 / ((1 << (4 * part.length())) - 1);
                color |= value << (8 * (3 - i));
            }
            return color;
        }
        return 0;
    }
}
