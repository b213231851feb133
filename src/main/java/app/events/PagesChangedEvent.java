package app.events;

/** The home tab pages were changed in the tab preferences. */
public final class PagesChangedEvent {
}
