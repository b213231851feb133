package app.events;

/** The push center list should be read again. */
public final class PushRefreshEvent {
}
