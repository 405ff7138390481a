/*
 * A named list entry with a selected flag that SingleChoiceAdapter and its click handler change in
 * place.
 */
package app.symbol2;

public class SelectableItem {
    public final String itemName;
    public boolean selected;

    public SelectableItem(String itemName, boolean selected) {
        this.itemName = itemName;
        this.selected = selected;
    }
}
