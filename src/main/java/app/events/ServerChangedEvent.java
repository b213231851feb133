package app.events;

/** The developer server setting changed. */
public final class ServerChangedEvent {
}
