package app.events;

/**
 * Posted by ClientProxy when a fast login with an account's token succeeded (103).
 */
public class VerificationSuccessEvent {
}
