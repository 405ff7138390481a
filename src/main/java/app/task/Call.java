package app.task;

/**
 * The cancellable request handle under the name the fragments use; see {@link app.request.Call}.
 */
public interface Call extends app.request.Call {
}
