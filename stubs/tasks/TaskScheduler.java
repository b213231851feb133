package tasks;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.logging.Logger;

/**
 * Stand-in for OkHttp's TaskRunner under the shrunk name the app's code uses: tasks wait in a
 * queue until a thread of its backend takes them (app.runner.TaskRunnable kind 3).
 */
public final class TaskScheduler {

    public static final Logger logger = Logger.getLogger(TaskScheduler.class.getName());

    public final Backend backend;
    private final Queue<ScheduledTask> ready;

    public TaskScheduler(Backend backend, Queue<ScheduledTask> ready) {
        this.backend = backend;
        this.ready = ready;
    }

    /** The next task to run, or null when none is waiting. Callers hold this scheduler's lock. */
    public ScheduledTask awaitNextTask() {
        return ready.poll();
    }

    public static void runTask(TaskScheduler scheduler, ScheduledTask task) {
        task.runOnce();
    }

    /** Where the scheduler's threads come from. */
    public interface Backend {
        void execute(Runnable runnable);
    }
}
