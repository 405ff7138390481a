/*
 * Placeholder loaded-data object. The constructor ignores its info argument and stores nothing.
 */
package app.interpreter;

import app.remotedata.LoadedData;
import com.eldatia.compile_task.CodeEnvOriginFileInfo;

/**
 * 空的加载数据对象
 *
 */
public final class InstallTask extends LoadedData {

	public InstallTask(CodeEnvOriginFileInfo info) {
		super();
	}
}
