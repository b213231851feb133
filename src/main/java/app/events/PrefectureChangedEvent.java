package app.events;

/** The prefecture setting changed. */
public final class PrefectureChangedEvent {
}
