package app.events;

/**
 * Posted when the user has logged in or out, so that the screens that show the account (settings, magazines)
 * read it again.
 */
public class LoginSettingUpdateEvent {
}
