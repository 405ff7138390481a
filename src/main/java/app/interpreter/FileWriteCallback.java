/*
 * Copy callback for copyOriginFromAssets. A copy error clears the shared file reference so the
 * caller returns null, while a successful copy leaves the reference as it was set.
 */
package app.interpreter;

import androidx.annotation.NonNull;

import app.util.FileUtils;
import java.io.File;
import kotlin.jvm.internal.Ref;

/**
 * 文件写回调，写入失败时清空文件引用
 */
public final class FileWriteCallback extends FileUtils.CopyCallback {

	public final Ref.ObjectRef<File> ref;

	public FileWriteCallback(Ref.ObjectRef<File> ref) {
		this.ref = ref;
	}

	@Override
	public final void onSuccess(@NonNull String outputFilePath) {
	}

	@Override
	public final void onError(Exception e) {

		ref.element = null;
	}
}
