package highlight;

/**
 * A highlighter that an editor or code view can hold. The work is done by BaseHighlighter.
 */
public interface CodeHighlighter {
}
