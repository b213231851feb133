/*
 * Provides one shared Firebase event handler whose handle method ignores every event it receives.
 */
package app.util;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

public final class NoOpEventHandler implements EventHandler {
    public static final NoOpEventHandler INSTANCE = new NoOpEventHandler();

    @Override
    public void handle(Event event) {
    }
}
