/*
 * Forwards analytics events whose name is in its relay's allow set to the relay's publisher, as a
 * bundle holding only the event name under "events"; the origin, parameters and timestamp are
 * dropped.
 */
package app.analytics2;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.android.gms.measurement.internal.j0_2;

import java.util.HashSet;

public final class AllowedEventListener implements AppMeasurementSdk.OnEventListener {

    public final AllowedEventRelay relay;


    public AllowedEventListener(AllowedEventRelay relay) {
        this.relay = relay;
    }

    @Override
    public final void onEvent(String origin, String eventName, Bundle params, long timestamp) {
        if (!this.relay.allowedEvents.contains(eventName)) {
            return;
        }
        final Bundle event = new Bundle();
        // Loads EventConstants before converting the name.
        HashSet reserved = EventConstants.RESERVED_EVENTS;
        String converted = j0_2.f(eventName, j0_2.c, j0_2.a);
        // When the conversion returns null the raw event name is sent instead, so the "events"
        // value is never null.
        event.putString("events", converted != null ? converted : eventName);
        this.relay.publisher.onMessageTriggered(2, event);
    }
}
