/*
 * Runs an external command asynchronously with Apache Commons Exec. asyncExecCommand builds the
 * command line, skipping null arguments, and hands one AsyncProcessHandler to DefaultExecutor as
 * both its stream pump and its result handler. When the process ends, the handler forwards the
 * result to an optional parent handler and then calls its own onSucceed or onFailed hook, which
 * subclasses override. A failure to start is reported through onFailed on the calling thread.
 */
package app.util;

import logging.Logger;
import android.text.TextUtils;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteException;
import org.apache.commons.exec.ExecuteResultHandler;
import org.apache.commons.exec.PumpStreamHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * 进程工具类
 */
public final class ProcessUtils {

	public static String processName;

	public static void asyncExecCommand(String command, String[] args,
		File workingDir, HashMap<String, String> envMap, AsyncProcessHandler processHandler) {
		// With an empty or null command, the method returns without calling the handler, so the
		// caller gets no callback at all.
		if (TextUtils.isEmpty(command)) {
			Logger.warn("ProcessUtilsV2", "asyncexecCommand: command and process handler can not be null!");
			return;
		}
		CommandLine commandLine = new CommandLine(command);

		for (String arg : args) {
			if (arg == null) continue;
			Logger.quoteArgument(arg);
			commandLine.addArgument(arg);
		}
		Logger.debug("ProcessUtilsV2", "asyncExecCommand, commandLine =[" + commandLine + "]");
		DefaultExecutor executor = new DefaultExecutor();
		// The same handler object pumps the process streams and receives the exit result.
		executor.setStreamHandler(processHandler);
		if (workingDir != null) { executor.setWorkingDirectory(workingDir); }
		try {
			// With a result handler, execute returns without waiting; the completion callbacks
			// arrive later on the executor's thread.
			executor.execute(commandLine, envMap, processHandler);
		} catch (Throwable e) {
			e.printStackTrace();
			processHandler.onFailed(e);
		}
	}

	public static class AsyncProcessHandler extends PumpStreamHandler implements ExecuteResultHandler {

		public ExecuteResultHandler parentHandler = null;

		/**
		 * In PumpStreamHandler's (out, err, input) order, inputStream receives the process's
		 * standard output, outputStream its standard error, and errStream is pumped into its
		 * standard input. Both output targets are wrapped, so writes after close are dropped.
		 */
		public AsyncProcessHandler(InputStream errStream, OutputStream inputStream, OutputStream outputStream) {
			//注意流的开闭
			super(new GuardedOutputStream(inputStream), new GuardedOutputStream(outputStream), errStream);
		}

		@Override
		public final void setProcessErrorStream(InputStream inputStream) {
			Logger.debug("ProcessUtilsV2", ": setProcessErrorStream, " + Thread.currentThread());
			super.setProcessErrorStream(inputStream);
		}

		@Override
		public final void setProcessInputStream(OutputStream outputStream) {
			Logger.debug("ProcessUtilsV2", ": setProcessInputStream\uff0c" + Thread.currentThread());
			super.setProcessInputStream(outputStream);
		}

		@Override
		public final void setProcessOutputStream(InputStream inputStream) {
			Logger.debug("ProcessUtilsV2", ": setProcessOutputStream, " + Thread.currentThread());
			super.setProcessOutputStream(inputStream);
		}

		@Override
		public final void start() {
			Logger.debug("ProcessUtilsV2", ": start, " + Thread.currentThread());
			super.start();
		}

		@Override
		public final void stop() throws IOException {
			Logger.debug("ProcessUtilsV2", ": stop, " + Thread.currentThread());
			super.stop();
		}

		/**
		 * The parent is notified before this handler's own hook, and it must be an
		 * AsyncProcessHandler for the cast to hold.
		 */
		public final void onProcessComplete(int exitValue) {
			Logger.debug("ProcessUtilsV2", "onProcessComplete() called with: exitValue = [" + exitValue + "]");
			if (parentHandler != null) {
				((AsyncProcessHandler) parentHandler).onProcessComplete(exitValue);
			}
			onSucceed(exitValue);
		}

		public final void onProcessFailed(ExecuteException e) {
			Logger.debug("ProcessUtilsV2", "onProcessFailed() called with: e = [" + e + "]");
			if (parentHandler != null) {
				((AsyncProcessHandler) parentHandler).onProcessFailed(e);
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
