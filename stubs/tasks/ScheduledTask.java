package tasks;

/** Stand-in for OkHttp's Task: a named piece of work in a queue (group). */
public abstract class ScheduledTask {

    public final String name;
    public TaskGroup group;

    protected ScheduledTask(String name) {
        this.name = name;
    }

    public abstract void runOnce();
}
