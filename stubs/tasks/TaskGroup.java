package tasks;

/** Stand-in for OkHttp's TaskQueue: the named queue a task belongs to. */
public final class TaskGroup {

    public final String name;

    public TaskGroup(String name) {
        this.name = name;
    }
}
