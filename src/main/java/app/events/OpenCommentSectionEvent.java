package app.events;

/** A page asked to open the comment sheet (mbnews://openCommentSection). */
public final class OpenCommentSectionEvent {
}
