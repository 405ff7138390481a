package selection;

import java.util.ArrayList;
import java.util.List;

/**
 * One page's selection: its current value and the items handed to it.
 */
public class SelectionHolder<T> extends SelectionKey {
    public final List<SelectionItem> items = new ArrayList<>();
    public T value;
}
