package ui;

/**
 * The checked-change listener under the name the settings switches use; see
 * {@link app.widget.CheckedChangeListener}.
 */
public class DebouncedCheckedChangeListener extends app.widget.CheckedChangeListener {

    public DebouncedCheckedChangeListener(boolean debounced) {
        super(debounced);
    }
}
