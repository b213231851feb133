package app.events;

/** A news tab page came on screen. */
public final class NewsTabPageOnShowEvent {
}
