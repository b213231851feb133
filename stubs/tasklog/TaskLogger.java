package tasklog;

import java.util.logging.Level;

import okhttp3.internal.concurrent.TaskLoggerKt;
import tasks.ScheduledTask;
import tasks.TaskGroup;
import tasks.TaskScheduler;

/** Stand-in for OkHttp's task logging (TaskLogger.kt): one fine-level line per step of a task. */
public final class TaskLogger {

    private TaskLogger() {
    }

    public static void log(ScheduledTask task, TaskGroup group, String message) {
        TaskScheduler.logger.log(Level.FINE, group.name + " " + String.format("%-22s", message) + ": " + task.name);
    }

    public static String formatDuration(long nanos) {
        return TaskLoggerKt.formatDuration(nanos);
    }
}
