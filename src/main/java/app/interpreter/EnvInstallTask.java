/*
 * A thread that runs one environment install and logs how long it took since installEnv captured
 * startTime. The install uses the manager's application, the reinstall flag and the relay
 * callback. The empty synchronized blocks before and after it take and release the manager's
 * monitor. The install therefore waits for any thread holding that lock, and it has memory
 * visibility with that thread's writes.
 */
package app.interpreter;

import app.log.Logger;

public final class EnvInstallTask extends Thread {

    public final CompilerInterpreterManager manager;
    public final BasicCompilerInterpreter env;
    public final boolean reinstall;
    public final CompilerInterpreterManager.InstallCallbackRelay callback;
    public final long startTime;
    public final CompilerLanguage language;

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        synchronized (this.manager) {
        }
        // The install runs synchronously on this thread, so the timing below covers the whole
        // install.
        this.env.install(this.manager.application, this.reinstall, this.callback);
        synchronized (this.manager) {
        }
        // Example: a start time 1500 ms earlier logs costTime = [1500], including the delay before
        // the thread began.
        long costTime = System.currentTimeMillis() - this.startTime;
        Logger.log("CompilerInterpreterManager",
                new StringBuilder("installSingleCompileEnv finished with: language = [").append(this.language)
                .append("], costTime = [").append(costTime).append("]").toString());
    }

    public EnvInstallTask(CompilerInterpreterManager manager, BasicCompilerInterpreter env, boolean reinstall, CompilerInterpreterManager.InstallCallbackRelay callback, long startTime, CompilerLanguage language) {
        super();
        this.manager = manager;
        this.env = env;
        this.reinstall = reinstall;
        this.callback = callback;
        this.startTime = startTime;
        this.language = language;
    }
}
