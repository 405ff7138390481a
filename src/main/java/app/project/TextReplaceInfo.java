/*
 * Value holder for one text replacement: its start, the replaced text, a length and a selection
 * range, with a toString that prints every field.
 */
package app.project;

import kotlin.jvm.internal.Intrinsics;

public final class TextReplaceInfo {
    public int start;
    public String replacedText;
    public int replacedLength;
    public int selectionStart;
    public int selectionEnd;

    @Override
    public final String toString() {
        return "start = [" + start + "], beReplaced = [" + replacedText + "], replacedLength = [" + replacedLength + "], selectionStart = [" + selectionStart + "], selectionEnd = [" + selectionEnd + ']';
    }


    /**
     * beReplaced must not be null; it is stored as a String through its toString.
     */
    public TextReplaceInfo(int start, CharSequence beReplaced, int replacedLength, int selectionStart, int selectionEnd) {
        Intrinsics.checkNotNullParameter(beReplaced, "beReplaced");
        this.replacedText = "";
        this.start = start;
        this.replacedText = beReplaced.toString();
        this.replacedLength = replacedLength;
        this.selectionStart = selectionStart;
        this.selectionEnd = selectionEnd;
    }
}
