package work;

/** Stand-in for a shrunk SDK work item run when its schedule comes. */
public final class ScheduledWork {

    private final Runnable work;

    public ScheduledWork(Runnable work) {
        this.work = work;
    }

    public void execute() {
        work.run();
    }
}
