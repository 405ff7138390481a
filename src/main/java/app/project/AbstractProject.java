package app.project;

import app.compile.CompileResultReporter;
import app.interpreter.Base;
import app.interpreter.BasicCompileInterpretTask;
import app.interpreter.CompileCallback;
import app.interpreter.Consumer;

public abstract class AbstractProject extends BaseProject {

	public AbstractProject(String projectPath) {
		super(projectPath);
	}

	/** Create the compile task for this project. */
	public abstract Base createCompiler(CompileResultReporter listener);

	/** The compile task, as the solve editor asks for it. */
	public final Base createCompileTask(CompileResultReporter listener) {
		return createCompiler(listener);
	}

	@Override
	public final <T extends BasicCompileInterpretTask> T createAnalyzer(Consumer<T> listener) {
		// listener must be a CompileResultReporter, otherwise a ClassCastException is thrown. The
		// compiler is cast to T unchecked.
		return (T) createCompiler((CompileResultReporter) listener);
	}

}
