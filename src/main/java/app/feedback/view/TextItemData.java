/*
 * Holds one line of text for a row in TextListAdapter.
 */
package app.feedback.view;

public final class TextItemData {
    public final String text;

    public TextItemData(String text) {
        this.text = text;
    }
}
