/*
 * A do-nothing CompileCallback meant for subclassing. describe returns an empty string, and every
 * other method ignores its argument.
 */
package app.interpreter;

import androidx.annotation.NonNull;

/**
 * 空的编译回调
 */
public class CompileTaskValidator<T extends CompileInterpretTask<T>> implements CompileCallback<T> {

	@Override
	public String describe(@NonNull T compileInterpretTaskBean) {
		return "";
	}

	@Override
	public void bindTask(BasicCompileInterpretTask task) {
	}

	@Override
	public void accept(T task) {
	}

	public void onInterpretStart(InterpretTaskBean task) {
	}
}
