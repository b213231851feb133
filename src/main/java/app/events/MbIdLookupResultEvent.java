package app.events;

/**
 * Posted by ClientProxy when the server has looked an MB ID account up (104); error is set when it could not answer.
 */
public class MbIdLookupResultEvent {
    public final boolean success;
    public final Throwable error;

    public MbIdLookupResultEvent(boolean success, Throwable error) {
        this.success = success;
        this.error = error;
    }
}
