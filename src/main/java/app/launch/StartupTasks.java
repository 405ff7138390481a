/*
 * Keeps startup tasks grouped by stage and runs each stage's tasks only in the process they
 * target. registerTask files a task under its stage. runWorkTimeTasks2 resolves the current
 * process name, caches it in ProcessUtils.processName, and runs each matching task in registration
 * order on the calling thread. Each ProcessType maps to an expected process name built from the
 * package name. A task matches when that name equals the resolved one, or when its type is ALL.
 */
package app.launch;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import app.core.AppContext;
import app.log.Logger;
import app.util.ProcessUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 多进程版本：不同处在于只有在指定的进程才执行相对应的初始化任务
 */
public final class StartupTasks {

    /*
     尽管Android有提供获取进程名称的api，但是在低版本的安卓尚不适用
     所以我们 提前获取指定的进程名称，so we just need to compare with that literal, 不应该设计为通过 ProcessType 去获取进程名称
     */
    public static final Map<ProcessType, String> processNames;
    static {
        // Read in a static initializer, so AppContext.context must be set before this class is
        // first used, or class initialization fails.
        final String packageName = AppContext.context.getPackageName();
        // ALL has no entry here, which is why runWorkTimeTasks2 tests for ALL before the lookup. A
        // process whose name is not listed, e.g. "<package>:other", runs only ALL tasks.
        processNames = MapsKt.mapOf(new Pair[]{new Pair<>(ProcessType.MAIN, packageName),
                new Pair<>(ProcessType.WEB, packageName + ":web"),
                new Pair<>(ProcessType.JLSP,packageName + ":jlsp"),
                new Pair<>(ProcessType.PROGRAM_RUN,packageName + ":program_run"),
                new Pair<>(ProcessType.JRUN, packageName + ":jrun"),
                new Pair<>(ProcessType.PGR,packageName + ":pgr")});
    }

    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();

    public static final HashMap<StartupStage, List<StartupTask>> tasksByStage = new HashMap<>();
    static {
        // Every stage gets its own empty list up front, so a lookup by a non-null stage never
        // returns null and registerTask never drops a task.
        for (StartupStage stage : StartupStage.values()) {
            tasksByStage.put(stage,new ArrayList<>());
        }
    }

    /**
     执行指定阶段的初始化任务
     */
    public static void runWorkTimeTasks2(Application app, StartupStage stage){
        // The name is resolved once per process and cached, so later stages reuse it. Each
        // fallback's result, even null, is written to the cache, and the next fallback is tried
        // only while the name is still empty.
        String processName = ProcessUtils.processName;
        if (TextUtils.isEmpty(processName)) {
            // Application.getProcessName exists only from API 28, so older versions go straight to
            // the reflection fallback.
            processName = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
            ProcessUtils.processName = processName;
            if (TextUtils.isEmpty(processName)) {
                processName = readProcessNameFromActivityThread();
                ProcessUtils.processName = processName;
                if (TextUtils.isEmpty(processName)) {
                    // Last resort: find this process's pid among the running processes.
                    processName = findProcessNameByPid(app);
                    ProcessUtils.processName = processName;
                }
            }
        }
        Logger.debug("LaunchFrame","runWorkTimeTasks() called with: app = " + app
                + ", workTime=" + stage
                + ", processName = " + processName);

        final List<StartupTask> tasks = tasksByStage.get(stage);
        if (tasks != null){
            // Tasks must not be registered for this stage while it runs, because its list is
            // iterated directly.
            for (StartupTask task : tasks) {
                final ProcessType processType = task.getProcessType();
                // A WEB task, for instance, runs only in the process named "<package>:web". If no
                // name could be resolved, only ALL tasks run.
                if (processType == ProcessType.ALL || Intrinsics.areEqual(processNames.get(processType),processName)){
                    task.run(app);
                }
            }
        }
    }

    // 通过反射 ActivityThread.currentProcessName() 获取进程名称
    private static String readProcessNameFromActivityThread() {
        try {
            // The class is loaded without running its static initializer. currentProcessName is
            // static, so it is invoked with a null receiver.
            final Method currentProcessName = Class.forName("android.app.ActivityThread", false,
                    Application.class.getClassLoader()).getDeclaredMethod("currentProcessName");
            currentProcessName.setAccessible(true);
            final Object result = currentProcessName.invoke(null);
            // A non-String result, including null, is reported as null, and so is any failure.
            return result instanceof String ? (String) result : null;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    // 遍历正在运行的进程，按 pid 匹配当前进程
    private static String findProcessNameByPid(Application app) {
        if (app != null) {
            final int myPid = android.os.Process.myPid();
            // "activity" is the ACTIVITY_SERVICE name.
            final ActivityManager activityManager = (ActivityManager) app.getSystemService("activity");
            if (activityManager != null) {
                final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                if (runningAppProcesses != null) {
                    for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                        if (info.pid == myPid) {
                            return info.processName;
                        }
                    }
                }
            }
        }
        // Null when there is no application, no ActivityManager, no process list, or no entry with
        // this pid.
        return null;
    }

    public static void registerTask(StartupTask task){
        // Duplicates are not checked, so a task registered twice runs twice.
        final List<StartupTask> tasks = tasksByStage.get(task.getStage());
        if (tasks != null) {
            tasks.add(task);
        }
    }

    /**
     * Runs one stage's tasks for this process, as runWorkTimeTasks2 does; the deferred
     * AFTER_AGREE_PRIVACY stage is started through this name.
     */
    public static void logStartupProcess(Application app, StartupStage stage) {
        runWorkTimeTasks2(app, stage);
    }
}
