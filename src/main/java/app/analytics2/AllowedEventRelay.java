package app.analytics2;

import app.delegate.TaggedDelegate;

import app.publish.EventPublisher;

import com.google.firebase.analytics.connector.internal.zza;

import java.util.HashSet;

public final class AllowedEventRelay implements zza {

    public final EventPublisher publisher;

    public final HashSet<String> allowedEvents;

    /**
     * The allow set starts empty, so nothing is forwarded until names are added to allowedEvents.
     */
    public AllowedEventRelay(TaggedDelegate delegate, EventPublisher publisher) {
        this.publisher = publisher;
        delegate.v(new AllowedEventListener(this));
        this.allowedEvents = new HashSet<>();
    }
}
