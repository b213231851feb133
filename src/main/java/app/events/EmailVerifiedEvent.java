package app.events;

/**
 * Posted by ClientProxy when the code typed for an address is checked (101).
 */
public class EmailVerifiedEvent {
    public final boolean success;

    public EmailVerifiedEvent(boolean success) {
        this.success = success;
    }
}
