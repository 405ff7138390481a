package app.lsp;

import com.pelvimex.lspclient.bean.Position;
import com.pelvimex.lspclient.bean.Range;

/**
 * A source element that can build LSP ranges on a single line.
 */
public abstract class LspRangeSource {

    public abstract int getLine();
    public abstract String getLabel();
    /**
     * The range ends at character and starts length.length() columns earlier; for example, "foo"
     * at 10 spans 7 to 10.
     */
    public Range rangeOf(int line, int character, String length) {
        final Position start = new Position(line, character - length.length());
        final Position end = new Position(line, character);
        return new Range(start, end);
    }

    public abstract String getText();
    public abstract String getDetail();

}
