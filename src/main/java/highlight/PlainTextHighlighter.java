package highlight;

/**
 * Highlights nothing; it only supplies the colour style for text of an unknown language.
 */
public class PlainTextHighlighter extends BaseHighlighter {

    @Override
    public void applyHighlight(android.text.Editable editable) {
    }
}
