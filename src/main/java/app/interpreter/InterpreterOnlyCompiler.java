/*
 * Base for interpreter-only languages. It fixes getVersion2 at 2 and the default source name at an
 * empty string, and its runCompile always throws UnsupportedOperationException, so all work goes
 * through runInterpret.
 */
package app.interpreter;

/**
 * <p>
 * 该类的子类不需要进行编译，只需要做解释
 *
 */
public abstract class InterpreterOnlyCompiler<T extends CompileInterpretTask<T>> extends BasicCompilerInterpreter<T> {

	@Override
	public final int getVersion2() {
		return 2;
	}

	@Override
	public final String getDefaultSourceName() {
		return "";
	}

	@Override
	public final Object runCompile(T compileInterpretTaskBean) {
		throw new UnsupportedOperationException("Can not do compile at interpreter!");
	}
}
