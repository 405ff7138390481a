/*
 * Handles the end of a compile process for a Base task. An exit value of 0 with a valid path at
 * sourceFilePath completes the task with that single path and deletes tempFile. Any other exit
 * value, an invalid path or a process failure reports COMPILER_ERROR instead, and tempFile is left
 * in place.
 */
package app.interpreter;

import androidx.annotation.Nullable;

import app.util.FileUtils;
import app.util.ProcessUtils;

import java.io.OutputStream;
import kotlin.collections.CollectionsKt;

/**
 * 等待编译进程结束
 */
public final class ProcessExitHandler extends ProcessUtils.AsyncProcessHandler {
	public final String sourceFilePath;
	public final Base<Object> callback;
	public final String tempFile;

	public ProcessExitHandler(String sourceFile, Base<Object> compileCallback, String temp, @Nullable OutputStream output, @Nullable OutputStream error) {
		super(null, output, error);
		this.sourceFilePath = sourceFile;
		this.callback = compileCallback;
		this.tempFile = temp;
	}

	@Override
	public final void onFailed(Throwable e) {
		super.onFailed(e);
		BasicCompileInterpretTask.failWithResult(callback, CompileResultCode.COMPILER_ERROR);
	}

	@Override
	public final void onSucceed(int exitValue) {
		super.onSucceed(exitValue);
		if (exitValue == 0 && FileUtils.isPathValid(sourceFilePath)) {
			callback.complete(sourceFilePath != null ? CollectionsKt.listOf(sourceFilePath) : CollectionsKt.emptyList());
			FileUtils.deleteFile(tempFile);
		} else {
			BasicCompileInterpretTask.failWithResult(callback, CompileResultCode.COMPILER_ERROR);
		}
	}
}
