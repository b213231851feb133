package app.events;

/** A new zip code was saved. */
public final class ZipCodeSavedEvent {
}
