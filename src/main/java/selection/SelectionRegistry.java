package selection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide registry of selection holders, and of items that wait for a holder with their key.
 */
public final class SelectionRegistry {
    private static final SelectionRegistry INSTANCE = new SelectionRegistry();

    public final Map<SelectionHolder, SelectionHolder> holders = new HashMap<>();
    public final List<SelectionItem> pendingItems = new ArrayList<>();

    private SelectionRegistry() {
    }

    public static SelectionRegistry getInstance() {
        return INSTANCE;
    }
}
