package app.analytics2;

import app.delegate.TaggedDelegate;

import app.publish.EventPublisher;

import com.google.firebase.analytics.connector.internal.zza;

public final class UserEventRelay implements zza {

    public final EventPublisher publisher;

    /**
     * Registers its listener with the delegate on construction. Unlike AllowedEventRelay, it has
     * no allow list.
     */
    public UserEventRelay(TaggedDelegate delegate, EventPublisher publisher) {
        this.publisher = publisher;
        delegate.v(new UserEventListener(this));
    }
}
