package app.listener;

/**
 * A listener a page holds while it is shown; it is cancelled when the page goes away.
 */
public interface Cancellable {

    void cancel();
}
