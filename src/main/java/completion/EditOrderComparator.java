package completion;

import com.pelvimex.lspclient.bean.Position;
import com.pelvimex.lspclient.bean.TextEdit;

import java.util.Comparator;

/**
 * Orders text edits from the end of the document to its start, so applying one never moves the
 * range of an edit applied after it.
 */
public final class EditOrderComparator implements Comparator<TextEdit> {

    @Override
    public int compare(TextEdit first, TextEdit second) {
        Position a = first.range.start;
        Position b = second.range.start;
        if (a.line != b.line) {
            return Integer.compare(b.line, a.line);
        }
        return Integer.compare(b.character, a.character);
    }
}
