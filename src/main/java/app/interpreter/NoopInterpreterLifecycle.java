package app.interpreter;

/**
 * 空的编译监听器
 */
public class NoopInterpreterLifecycle implements CompileStartListener {
    @Override
    public void onStarted(CompilerLanguage language) {
    }
}
