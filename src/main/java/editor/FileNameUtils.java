/*
 * Holds the strings a file name may not contain, and the check against them.
 */
package editor;

import java.util.List;

import app.util.IoConstants;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

public final class FileNameUtils {
    public static final List<String> ILLEGAL_STRINGS = CollectionsKt.listOf(new String[]{
            IoConstants.PATH_SEPARATOR,
            "/",
            "'",
            "\"",
            "\\",
            ".",
            "*",
            " "
    });

    /**
     * 检查是否是有效的文件名：不能包含 ILLEGAL_STRINGS 中的任何一项
     * @param fileName 未知合法性的文件名称
     * @return 是否是合法的文件名
     */
    public static boolean isValidFileName(String fileName) {
        for (String elem: ILLEGAL_STRINGS) {
            // Case-sensitive substring test that stops at the first hit: "my file" fails on the
            // space and "a.cpp" on the dot, so the name cannot carry an extension.
            if (StringsKt.contains(fileName, elem, false)) return false;
        }
        return true;
    }
}
