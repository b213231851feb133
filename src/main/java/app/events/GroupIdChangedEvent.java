package app.events;

/** The developer group id setting changed. */
public final class GroupIdChangedEvent {
}
