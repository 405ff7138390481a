package app.interpreter;

import androidx.annotation.NonNull;

import app.util.FileUtils;
import java.io.File;

/**
 * 文件写回调，写入失败时清空文件引用
 */
public final class FileWriteCallback extends FileUtils.CopyCallback {

	/**
	 * onError sets this to null, so copyOriginFromAssets returns null after a failed copy.
	 */
	public final kd.f_2<File> ref;

	public FileWriteCallback(kd.f_2<File> ref) {
		this.ref = ref;
	}

	@Override
	public final void onSuccess(@NonNull String outputFilePath) {
	}

	@Override
	public final void onError(Exception e) {

		ref.d = null;
	}
}
