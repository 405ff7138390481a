package app.util;

import logging.Logger;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * 进程工具类
 */
public final class ProcessUtils {

	public static String processName;

	/**
	 * An empty command only logs and returns, and the handler is never called. args must be a
	 * non-null array, and null entries in it are skipped.
	 */
	public static void asyncExecCommand(String command, String[] args,
		File workingDir, HashMap<String, String> envMap, AsyncProcessHandler processHandler) {
		if (TextUtils.isEmpty(command)) {
			Logger.warn("ProcessUtilsV2", "asyncexecCommand: command and process handler can not be null!");
			return;
		}
		ce.a_2 commandLine = new ce.a_2(command);

		for (String arg : args) {
			if (arg == null) continue;
			Logger.quoteArgument(arg);
			commandLine.a.add(new ce.a_2.a_3(arg));
		}
		Logger.debug("ProcessUtilsV2", "asyncExecCommand, commandLine =[" + commandLine + "]");
		ce.c_2 executor = new ce.c_2();
		executor.a = processHandler;
		if (workingDir != null) { executor.b = workingDir; }
		try {
			executor.b(commandLine, envMap, processHandler);
		} catch (Throwable e) {
			e.printStackTrace();
			processHandler.onFailed(e);
		}
	}

	/**
	 * The input and output streams are wrapped in GuardedOutputStream, so writes after close are
	 * dropped instead of reaching the closed target.
	 */
	public static class AsyncProcessHandler extends ce.h implements ce.e_2 {

		public ce.e_2 parentHandler = null;

		public AsyncProcessHandler(InputStream errStream, OutputStream inputStream, OutputStream outputStream) {
			//注意流的开闭
			super(errStream, new GuardedOutputStream(inputStream), new GuardedOutputStream(outputStream));
		}

		/**
		 * These overrides only log the calling thread and then delegate unchanged.
		 */
		@Override
		public final void a(InputStream inputStream) {
			Logger.debug("ProcessUtilsV2", ": setProcessErrorStream, " + Thread.currentThread());
			super.a(inputStream);
		}

		@Override
		public final void b(OutputStream outputStream) {
			Logger.debug("ProcessUtilsV2", ": setProcessInputStream\uff0c" + Thread.currentThread());
			super.b(outputStream);
		}

		@Override
		public final void c(InputStream inputStream) {
			Logger.debug("ProcessUtilsV2", ": setProcessOutputStream, " + Thread.currentThread());
			super.c(inputStream);
		}

		@Override
		public final void d() {
			Logger.debug("ProcessUtilsV2", ": start, " + Thread.currentThread());
			super.d();
		}

		@Override
		public final void e() {
			Logger.debug("ProcessUtilsV2", ": stop, " + Thread.currentThread());
			super.e();
		}

		public final void h(int exitValue) {
			Logger.debug("ProcessUtilsV2", "onProcessComplete() called with: exitValue = [" + exitValue + "]");
			// The exit value reaches parentHandler before this handler's onSucceed. parentHandler
			// must be an AsyncProcessHandler, or the cast throws ClassCastException.
			if (parentHandler != null) {
				((AsyncProcessHandler) parentHandler).h(exitValue);
			}
			onSucceed(exitValue);
		}

		public final void i(ce.d e) {
			Logger.debug("ProcessUtilsV2", "onProcessFailed() called with: e = [" + e + "]");
			// A failure is forwarded to parentHandler first, under the same cast rule, and then
			// onFailed runs here.
			if (parentHandler != null) {
				((AsyncProcessHandler) parentHandler).i(e);
			}
			onFailed(e);
		}

		/**
		 * 进程执行成功时调用
		 * @param exitValue exit 码
		 */
		public void onSucceed(int exitValue) {
			Logger.debug("ProcessUtilsV2", ": onSucceed, exitCode: " + exitValue + ", " + Thread.currentThread());
		}

		/**
		 * 进程执行失败时调用
		 * @param err 错误
		 */
		public void onFailed(Throwable err) {
			Logger.debug("ProcessUtilsV2", ": onFailed, " + Thread.currentThread());
			Logger.logThrowable(err);
		}
	}
}
