package app.flow;

import java.util.concurrent.CancellationException;

/**
 * Thrown to abort flow collection once no more elements are needed.
 */
public final class AbortFlowException extends CancellationException {
    /**
     * Transient, so the collector is left out if the exception is serialized.
     */
    public final transient kotlinx.coroutines.flow.FlowCollector collector;

    public AbortFlowException(kotlinx.coroutines.flow.FlowCollector collector) {
        super("Flow was aborted, no more elements needed");
        this.collector = collector;
    }

    /**
     * Overriding this skips stack capture on construction, which keeps each abort cheap;
     * getStackTrace() then returns an empty array.
     */
    @Override
    public Throwable fillInStackTrace() {
        // No stack trace is captured for this exception
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
