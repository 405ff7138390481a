package app.scheduler;

/**
 * The app's one request queue, created at start-up.
 */
public final class TaskQueues {

    public static volatile TaskScheduler instance;

    private TaskQueues() {
    }
}
