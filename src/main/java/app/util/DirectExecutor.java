package app.util;

import java.util.concurrent.Executor;

/** Runs each task right away on the calling thread. */
public final class DirectExecutor implements Executor {
    public static final DirectExecutor INSTANCE = new DirectExecutor();

    /**
     * Runs the task synchronously, so any exception it throws reaches the caller of execute.
     */
    @Override
    public final void execute(Runnable command) {
        command.run();
    }
}
