package work;

/** Stand-in for a shrunk SDK work item started once on a worker thread. */
public final class PendingWork {

    private final Runnable work;
    private boolean started;

    public PendingWork(Runnable work) {
        this.work = work;
    }

    public void start() {
        synchronized (this) {
            if (started) {
                return;
            }
            started = true;
        }
        work.run();
    }
}
