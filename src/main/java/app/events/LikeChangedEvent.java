package app.events;

/** A like was given or taken back: the cards recount their likes from the caches. */
public final class LikeChangedEvent {
}
