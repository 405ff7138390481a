package app.interpreter;

/**
 * Besides accept, receives a call when an environment is added or removed.
 */
public interface EnvListener<T extends Base> extends Consumer<T> {

    void onEnvAdded(T env);

    void onEnvRemoved(T env);
}
