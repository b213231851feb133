package app.events;

/** The web page dialog was swiped away. */
public final class SwipeCloseEvent {
}
