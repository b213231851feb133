/*
 * Forwards each analytics event that has an origin and is not in EventConstants.RESERVED_EVENTS to
 * the relay's publisher, packing its name, timestamp and parameters into one bundle.
 */
package app.analytics2;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public final class UserEventListener implements AppMeasurementSdk.OnEventListener {

    public final UserEventRelay relay;


    public UserEventListener(UserEventRelay relay) {
        this.relay = relay;
    }

    @Override
    public final void onEvent(String origin, String eventName, Bundle params, long timestamp) {
        if (origin == null || EventConstants.RESERVED_EVENTS.contains(eventName)) {
            return;
        }
        final Bundle event = new Bundle();
        event.putString("name", eventName);
        event.putLong("timestampInMillis", timestamp);
        event.putBundle("params", params);
        // The first argument is 3 here and 2 in AllowedEventListener.
        this.relay.publisher.onMessageTriggered(3, event);
    }
}
