package app.redirect;

import android.content.Context;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import app.core.AppContext;
import app.log.Logger;
import kotlin.jvm.internal.Intrinsics;
import app.util.AppExecutor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;

public final class OutputRedirector {
	public volatile FileOutputStream outputStream;

	public volatile OutputListener stdoutListener, stderrListener;
	public volatile boolean stopped;

	public interface OutputListener {
		public void onData(byte[] data, int len);
	}

	/**
	 * Creates a temp file for redirected output in the given dir, falling back
	 * to the cache dir if that fails.
	 */
	public static File createTempRedirectFile(File dir, boolean isError) throws IOException {
		File redirectFile;
		try {
			// The prefix tells stderr files from stdout files.
			redirectFile = File.createTempFile(isError ? "error_output_redirect_" : "output_redirect_", ".txt", dir);
			redirectFile.deleteOnExit();
		} catch (Throwable e) {
			// Any failure in the given dir is retried once in the app cache dir.
			Context context = AppContext.context;
			Intrinsics.checkNotNullExpressionValue(context, "getBasicApplication()");
			File cacheDir = context.getCacheDir();
			// Already in the cache dir: rethrowing here ends the recursion.
			if (Intrinsics.areEqual(dir.getAbsolutePath(), cacheDir.getAbsolutePath())) {
				throw e;
			}
			return createTempRedirectFile(cacheDir, isError);
		}
		return redirectFile;
	}

	/**
	 * 重定向输出流
	 * Redirects stdout (or stderr if isError) to the given file and reads it back asynchronously.
	 * @param redirectFile 重定向流到指定文件(可读)
	 * @throws ErrnoException exception
	 */

	public void redirectOutput(File redirectFile, boolean isError) throws ErrnoException {
		Logger.d("IORedirect", "redirectOutputErrorOutput() called with: isError = " + isError + ", redirectFile = " + redirectFile);

		// open file
		int umask = OsConstants.S_IRUSR | OsConstants.S_IWUSR |
				OsConstants.S_IRGRP | OsConstants.S_IWGRP |
				OsConstants.S_IROTH | OsConstants.S_IWOTH;

		// Opens read-write, creating the file if needed, readable and writable by owner, group and
		// others.
		FileDescriptor fd = Os.open(redirectFile.getAbsolutePath(), OsConstants.O_RDWR | OsConstants.O_CREAT, umask);
		// Replaces descriptor 1 (stdout) or 2 (stderr), so native writes to it land in the file;
		// fd itself is closed afterwards.
		try {
			Os.dup2(fd, isError ? 2 : 1);
		} finally {
			Os.close(fd);
		}

		// The reader starts only after the descriptor is redirected.
		AppExecutor.runAsync(new StreamRedirectTask(redirectFile, this, isError));
	}
}
