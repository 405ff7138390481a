/*
 * Bridges the asynchronous refresh to downloadOriginFile, which blocks on the latch until the
 * refresh ends. Each of the four end callbacks counts the latch down once. Only onDataLoaded also
 * stores the new info in the shared holder, so after a failure the waiting method sees whatever
 * the holder already had. Progress is passed on to the install callback, tagged with the owner's
 * language.
 */
package app.interpreter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.RefreshListener;
import network.ErrorType;
import app.remotedata.DataItemInfo;
import app.remotedata.LoadedData;
import com.eldatia.compile_task.CodeEnvOriginFileInfo;

import java.util.concurrent.CountDownLatch;
import kotlin.jvm.internal.Ref;

/**
 * 等待编译器原始文件下载结束，并保存下载到的信息
 *
 */
public final class InstallTaskListener extends RefreshListener {

	public final Ref.ObjectRef<CodeEnvOriginFileInfo> infoHolder;
	/**
	 * Created with a count of one, so the first end callback releases the waiting thread and any
	 * later ones change nothing.
	 */
	public final CountDownLatch latch;
	public final CompileTaskListener callback;
	public final BasicCompilerInterpreter<BasicCompileInterpretTask> owner;

	@SuppressWarnings("unchecked")
	public InstallTaskListener(CountDownLatch countDownLatch, CompilerInterpreterManager.InstallCallbackRelay listener, BasicCompilerInterpreter compilerInterpreterImpl, Ref.ObjectRef<CodeEnvOriginFileInfo> info) {
		latch = countDownLatch;
		callback = listener;
		owner = compilerInterpreterImpl;
		infoHolder = info;
	}

	@Override
	public final void onLoadFailed(@NonNull DataItemInfo dataItemInfo, @Nullable Throwable throwable) {
		super.onLoadFailed(dataItemInfo, throwable);
		latch.countDown();
	}

	@Override
	public final void onDataLoaded(@NonNull LoadedData data, @NonNull DataItemInfo dataItemInfo) {
		super.onDataLoaded(data, dataItemInfo);
		infoHolder.element = (CodeEnvOriginFileInfo) dataItemInfo;
		latch.countDown();
	}

	@Override
	public final void onDownloadFailed(@NonNull DataItemInfo dataItemInfo, @NonNull ErrorType errorType, @NonNull Throwable e) {
		super.onDownloadFailed(dataItemInfo, errorType, e);
		latch.countDown();
	}

	@Override
	public final void onInfoRequestFailed(@NonNull String dataItemInfoUrl, @NonNull ErrorType errorType, @NonNull Throwable e) {
		super.onInfoRequestFailed(dataItemInfoUrl, errorType, e);
		latch.countDown();
	}

	@Override
	public final void onProgress(long current, long total) {
		super.onProgress(current, total);
		// A finished download is shown as just short of complete. For example, 500 of 500 is sent
		// as 500 of 505, about 99%, which leaves the last step to install.
		if (current == total) {
			total += total / 100;
		}
		if (callback != null) {
			callback.onProgress(owner.getLanguage(), current, total);
		}
	}
}
