package app.garvira;

import app.interpreter.Base0;
import app.interpreter.BasicCompileInterpretTask;
import app.interpreter.BasicCompilerInterpreter;
import app.interpreter.CompileResultCode;

/**
 * Runs one task on the interpreters' executor: the before step, then the compile (version 1,
 * after the old output is deleted) or the interpretation (version 2), then the after step. A
 * compiler that throws fails the task with COMPILER_ERROR and its message.
 */
public final class CompileRunnable<T extends BasicCompileInterpretTask> implements Runnable {
    public final BasicCompilerInterpreter<T> interpreter;
    public final Base0 before;
    public final T task;
    public final Base0 after;
    public final int type;

    public CompileRunnable(BasicCompilerInterpreter<T> interpreter, Base0 before, T task, Base0 after, int type) {
        this.interpreter = interpreter;
        this.before = before;
        this.task = task;
        this.after = after;
        this.type = type;
    }

    @Override
    public void run() {
        if (before != null) {
            before.run(task);
        }
        try {
            if (interpreter.getVersion2() == 1) {
                interpreter.deleteSourceFiles(task);
                interpreter.runCompile(task);
            } else {
                interpreter.runInterpret(task);
            }
        } catch (Throwable e) {
            task.compileInterpretFailed2(CompileResultCode.COMPILER_ERROR, String.valueOf(e.getMessage()));
        }
        if (after != null) {
            after.run(task);
        }
    }
}
