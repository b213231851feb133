package app.events;

/** The theme setting changed. */
public final class ThemeChangedEvent {
}
