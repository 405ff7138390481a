package app.interpreter;

/**
 * Hears that an environment is (re)installed: resetInstallState tells each one onStart.
 */
public interface EnvStatusListener extends CompileTaskListener {
}
