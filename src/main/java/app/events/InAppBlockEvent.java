package app.events;

/**
 * Posted by the in-app login page (MbIdInAppLoginFragment) when the MB ID lookup of its account failed and the page
 * is skipped.
 */
public class InAppBlockEvent {
}
