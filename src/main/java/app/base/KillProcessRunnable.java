/*
 * Runnable that ends the current app process by killing its own process id.
 */
package app.base;

public final class KillProcessRunnable implements Runnable {
	@Override
	public final void run() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
