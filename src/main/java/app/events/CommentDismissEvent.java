package app.events;

/** The comment sheet was closed. */
public final class CommentDismissEvent {
}
