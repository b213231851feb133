package tasks;

import work.WorkController;

/** Stand-in for a shrunk SDK task (kind 4: run a work queue's pending jobs). */
public final class SwitchingTask implements Runnable {

    private final WorkController controller;
    private final int kind;

    public SwitchingTask(WorkController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 4) {
            controller.runPending();
        }
    }
}
