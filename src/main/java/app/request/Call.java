package app.request;

/**
 * A running request or task that a page cancels when it goes away, unless it has finished.
 */
public interface Call {

    boolean isFinished();

    void cancel();
}
