package app.callback;

/**
 * A callback still waiting for its result; a fragment cancels it when it detaches.
 */
public interface PendingCallback extends app.listener.Cancellable {
}
