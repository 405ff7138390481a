package selection;

/**
 * An item waiting to be handed to the selection holder with the same key.
 */
public class SelectionItem extends SelectionKey {
}
