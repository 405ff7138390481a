package app.interpreter;

/**
 * A step run just before or just after a task on the interpreters' executor.
 */
public interface Base0 {
    void run(BasicCompileInterpretTask task);
}
