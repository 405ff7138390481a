/*
 * Shared, mutable terminal appearance: a font size starting at 11 dp, a monospace typeface, a dark
 * mode flag and an index into ten three-color schemes. getCurrentPalette picks the row from the
 * dark or the light table. Views and session clients read these values when they are created, so
 * later changes reach only objects built afterwards. AppTerminalViewClient.onScale writes fontSize
 * back.
 */
package app.terminal;

import android.graphics.Typeface;

import app.config.Dimens;
import kotlin.jvm.internal.Intrinsics;

public final class TerminalTheme {

    public static int fontSize = Dimens.dpToPx(11.0F);
    public static Typeface typeface;
    public static boolean darkMode;
    public static int colorSchemeIndex;

    static {
        Typeface typeface2 = Typeface.MONOSPACE;
        Intrinsics.checkNotNullExpressionValue(typeface2, "MONOSPACE");
        typeface = typeface2;
    }

    /**
     * Each row is {foreground, background, cursor} as ARGB. The session client copies these into
     * the terminal scheme's slots 256, 257 and 258.
     */
    public static final int[][] lightColorSchemes = new int[][]{
            {0xff000000, 0xffffffff, 0xff000000},
            {0xffffffff, 0xff000000, 0xffffffff},
            {0xffffffff, 0xff344ebd, 0xffffffff},
            {0xff00ff00, 0xff000000, 0xff00ff00},
            {0xffffb651, 0xff000000, 0xffffb651},
            {0xffff0113, 0xff000000, 0xffff0113},
            {0xff33b5e5, 0xff000000, 0xff33b5e5},
            {0xff657b83, 0xfffdf6e3, 0xff657b83},
            {0xff839496, 0xff002b36, 0xff839496},
            {0xffaaaaaa, 0xff000000, 0xffaaaaaa},
    };

    public static final int[][] darkColorSchemes = new int[][]{
            {0xffffffff, 0xff000000, 0xffffffff},
            {0xffffffff, 0xff000000, 0xffffffff},
            {0xffffffff, 0xff000000, 0xffffffff},
            {0xff00ff00, 0xff000000, 0xff00ff00},
            {0xffffb651, 0xff000000, 0xffffb651},
            {0xffff0113, 0xff000000, 0xffff0113},
            {0xff33b5e5, 0xff000000, 0xff33b5e5},
            {0xff657b83, 0xff000000, 0xff657b83},
            {0xff839496, 0xff000000, 0xff839496},
            {0xffaaaaaa, 0xff000000, 0xffaaaaaa},
    };

    /**
     * colorSchemeIndex must be 0 to 9 in both tables; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] getCurrentPalette() {
        return darkMode ? darkColorSchemes[colorSchemeIndex] : lightColorSchemes[colorSchemeIndex];
    }

}
