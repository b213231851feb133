package app.events;

/** The push history was saved: the push center and badges read it again. */
public final class PushHistoryChanged {
}
