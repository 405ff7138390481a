/*
 * Appends one piece of console output to a JavaConsoleView, either plain or coloured red. Before
 * appending, it keeps the view's text near 80000 characters by replacing the oldest text with a
 * red notice. The view's charCount is updated along with every removal and append.
 */
package app.terminal2;

import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.pelvimex.vide_terminal.java.JavaConsoleView;
import com.prinovik.cppcoding.R;
import app.res.ResourceUtils;

public final class ConsoleAppendRunnable implements Runnable {
    public final JavaConsoleView view;

    public final String text;
    public final boolean plain;

    public ConsoleAppendRunnable(JavaConsoleView view, String text, boolean plain) {
        this.view = view;
        this.text = text;
        this.plain = plain;
    }

    @Override
    public final void run() {
        //内容过长时，删除较早的输出
        if (!TextUtils.isEmpty(text)) {
            int length = text.length();
            Editable editableText = view.getEditableText();
            // maxKeep is the room left for existing text. For example, 79000 existing chars and a
            // 2000-char append give maxKeep 78000, so the oldest 1000 chars are replaced by the
            // notice.
            int maxKeep = 80000 - length;
            // A null Editable skips trimming; the text is still appended below.
            if (editableText != null && editableText.length() > maxKeep) {
                // A single append of 80000 chars or more leaves no room, so all earlier text is
                // cleared instead of being replaced by the notice.
                if (maxKeep <= 0) {
                    editableText.clear();
                    view.charCount = 0;
                } else {
                    String tips = ResourceUtils.getString(R.string.java_console_earlier_content_striped_tips);
                    SpannableString tipsText = new SpannableString(tips);
                    tipsText.setSpan(new ForegroundColorSpan(Color.RED), 0, tipsText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int removeCount = editableText.length() - maxKeep;
                    if (removeCount > 0) {
                        editableText.replace(0, removeCount, tipsText);
                        // charCount loses the removed chars and gains the notice's length, because
                        // the notice now sits at the start of the text.
                        int remaining = view.charCount - removeCount;
                        view.charCount = tipsText.length() + remaining;
                    }
                }
            }
        }
        if (plain) {
            view.append(text);
        } else {
            SpannableString redText = new SpannableString(text);
            redText.setSpan(new ForegroundColorSpan(Color.RED), 0, redText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.append(redText);
        }
        // charCount grows by the raw text length in both the plain and the red case.
        view.charCount += text.length();
    }
}
