package app.events;

/** The comment sheet of the open article should show. */
public final class ShowCommentEvent {
}
