/*
 * Registers four recording tasks with the static StartupTasks registry, runs one stage, and checks
 * which tasks ran and in what order. Each task built by task() appends its name to a shared list
 * when run. The list's contents therefore show both the filtering by process and stage and the
 * running order.
 */
package app.launch;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.core.AppContext;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartupTasksTest {

    /** A stage runs its own tasks in registration order, and only those of this process (or ALL). */
    @Test
    public void stageRunsItsTasksOfThisProcessInOrder() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.context = app;
        List<String> ran = new ArrayList<>();
        StartupTasks.registerTask(task(ProcessType.MAIN, StartupStage.ON_CREATE_BEFORE_ROOT_TEST, "main", ran));
        StartupTasks.registerTask(task(ProcessType.WEB, StartupStage.ON_CREATE_BEFORE_ROOT_TEST, "web", ran));
        StartupTasks.registerTask(task(ProcessType.ALL, StartupStage.ON_CREATE_BEFORE_ROOT_TEST, "all", ran));
        StartupTasks.registerTask(task(ProcessType.MAIN, StartupStage.AFTER_AGREE_PRIVACY, "later", ran));

        StartupTasks.runWorkTimeTasks2(app, StartupStage.ON_CREATE_BEFORE_ROOT_TEST);

        // web is skipped because it belongs to another process type, and later is skipped because
        // it belongs to another stage; all runs after main because it was registered after it.
        assertEquals(List.of("main", "all"), ran);
    }

    private static StartupTask task(ProcessType process, StartupStage stage, String name, List<String> ran) {
        return new StartupTask() {
            @Override
            public ProcessType getProcessType() {
                return process;
            }

            @Override
            public StartupStage getStage() {
                return stage;
            }

            @Override
            public void run(Application app) {
                ran.add(name);
            }
        };
    }
}
