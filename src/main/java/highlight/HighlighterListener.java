package highlight;

/**
 * Set on a highlighter by the editor that uses it; cleared when the highlighter is replaced.
 */
public interface HighlighterListener {
}
