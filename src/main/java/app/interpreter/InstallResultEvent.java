/*
 * Delivers one failed environment install to a listener. invoke calls onFailed with the stored
 * language, result code and error, and each listener must be a CompileTaskListener or the cast
 * throws.
 */
package app.interpreter;

import androidx.annotation.NonNull;

import app.util.ListenerRegistry;

/**
 * <p>
 * 解释器的环境安装事件
 *
 */
public final class InstallResultEvent implements ListenerRegistry.Action {
	public final CompilerLanguage language;
	public final CompileOutput installType;
	public final Throwable error;

	public InstallResultEvent(@NonNull CompilerLanguage language, @NonNull CompileOutput installType, @NonNull Throwable error) {
		this.language = language;
		this.installType = installType;
		this.error = error;
	}

	@Override
	public final void invoke(@NonNull ListenerRegistry.Listener listener) {
		((CompileTaskListener) listener).onFailed(language, installType, error);
	}
}
