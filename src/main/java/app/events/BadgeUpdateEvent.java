package app.events;

/** The unread push count changed: the badges recount it. */
public final class BadgeUpdateEvent {
}
