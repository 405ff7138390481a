package app.interpreter;

/**
 * Besides accept (the start), receives a call when the compile succeeded or failed.
 */
public interface EnvListener<T extends Base> extends TaskCallback<T> {

    void onCompileSucceed(T env);

    void onCompileFailed(T env);
}
