/*
 * Static root of the class manager chain. While instance is being built it is still null, so the
 * inherited parent field starts out null.
 */
package app.classes;

import java.io.File;

public final class DefaultClassManager extends ReflectClassManager {
	public static final DefaultClassManager instance;
	public static volatile boolean ready;
	public static File file;
	public static File optimizeDexOutputDir;

	static {
		DefaultClassManager defaultClassManager = new DefaultClassManager();
		instance = defaultClassManager;
	}
}
