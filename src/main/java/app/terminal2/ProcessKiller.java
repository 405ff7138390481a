/*
 * A Kotlin one-argument function that checks whether a process named SessionNames.sessionName is
 * among the running app processes. If it is missing, the function shuts down the server's executor
 * and kills the current process. The argument is ignored and Unit is returned.
 */
package app.terminal2;

import android.app.ActivityManager;

import app.terminal.SessionNames;
import app.util.SystemServiceUtils;
import com.pelvimex.vide_terminal.java.DexRunServer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

public final class ProcessKiller extends Lambda implements Function1 {
    public final DexRunServer server;

    public ProcessKiller(DexRunServer server) {
        super(1);
        this.server = server;
    }

    @Override
    public final Object invoke(Object o) {

        //终端会话进程不存在时，停止执行线程并结束当前进程
        final String sessionName = SessionNames.sessionName;
        boolean flag = false;
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = SystemServiceUtils.getActivityManager().getRunningAppProcesses();
        // A null process list leaves flag false, so it is treated like a missing session and this
        // process is killed.
        if (runningAppProcesses != null) {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                if (Objects.equals(iterator.next().processName, sessionName)) {
                    flag = true;
                    break;
                }
            }
        }
        //会话进程被杀了吗
        if (!flag) {
            ExecutorService executor = server.executor;
            if (executor != null && !executor.isShutdown()) {
                // shutdownNow interrupts running tasks before the process is killed.
                executor.shutdownNow();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        return Unit.INSTANCE;
    }
}
