package app.events;

/** The shown list should scroll back to its top. */
public final class ScrollToTopEvent {
}
