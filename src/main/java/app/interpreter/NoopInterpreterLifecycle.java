/*
 * Listener with empty bodies for both task-start and environment status events. onStart forwards
 * to onStarted, so a subclass can override onStarted alone and react to either kind of start.
 */
package app.interpreter;

/**
 * 空的编译监听器
 */
public class NoopInterpreterLifecycle implements CompileStartListener, EnvStatusListener {

    /** The manager's status listeners are told onStart when an environment is (re)installed. */
    @Override
    public void onStart(CompilerLanguage language) {
        onStarted(language);
    }

    @Override
    public void onProgress(CompilerLanguage language, long current, long total) {
    }

    @Override
    public void onSucceed(CompilerLanguage language, CompileOutput output) {
    }

    @Override
    public void onFailed(CompilerLanguage language, CompileOutput output, Throwable error) {
    }

    @Override
    public void onEnd(CompilerLanguage language) {
    }

    @Override
    public void onStarted(CompilerLanguage language) {
    }
}
