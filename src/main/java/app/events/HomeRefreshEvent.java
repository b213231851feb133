package app.events;

/** The home feed should load again. */
public final class HomeRefreshEvent {
}
