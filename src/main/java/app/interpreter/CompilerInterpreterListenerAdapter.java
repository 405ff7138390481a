/*
 * Gives every CompileTaskListener method an empty body, so a listener can extend it and override
 * only the events it needs, such as onProgress or onFailed.
 */
package app.interpreter;

import androidx.annotation.NonNull;

/**
 * CompilerInterpreter的监听器适配器
 */
public class CompilerInterpreterListenerAdapter implements CompileTaskListener {
	@Override
	public void onStart(@NonNull CompilerLanguage language) {

	}

	@Override
	public void onSucceed(@NonNull CompilerLanguage language, @NonNull CompileOutput installType) {

	}

	@Override
	public void onFailed(@NonNull CompilerLanguage language, @NonNull CompileOutput errorCode, @NonNull Throwable exception) {

	}

	@Override
	public void onEnd(@NonNull CompilerLanguage language) {

	}

	@Override
	public void onProgress(@NonNull CompilerLanguage language, long current, long total) {
	}
}
