package callback;

/**
 * A step to run when a background job finishes or fails.
 */
public interface Callback {

    void call();
}
