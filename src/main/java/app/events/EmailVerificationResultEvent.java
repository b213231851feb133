package app.events;

/**
 * Posted by ClientProxy when a verification code was sent to an address (100), or a fast login failed (103).
 */
public class EmailVerificationResultEvent {
    public final boolean success;
    /** Why it failed; "" when the server gave no reason. */
    public final String message;

    public EmailVerificationResultEvent(boolean success, String message) {
        this.success = success;
        this.message = message != null ? message : "";
    }
}
