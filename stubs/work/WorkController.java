package work;

import java.util.Queue;
import java.util.concurrent.Executor;

/** Stand-in for a shrunk SDK work queue: pending jobs, run on its executor by tasks.SwitchingTask. */
public final class WorkController {

    public final Executor executor;
    private final Queue<Runnable> pending;

    public WorkController(Executor executor, Queue<Runnable> pending) {
        this.executor = executor;
        this.pending = pending;
    }

    /** Runs the jobs queued so far, oldest first. */
    public void runPending() {
        Runnable work;
        while ((work = next()) != null) {
            work.run();
        }
    }

    private synchronized Runnable next() {
        return pending.poll();
    }
}
