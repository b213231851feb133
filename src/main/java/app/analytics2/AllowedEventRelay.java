/*
 * Builds an allow-list analytics relay. The constructor registers an AllowedEventListener with the
 * delegate, zzb replaces the names that listener lets through, zzc empties them so nothing passes,
 * and zza hands back the publisher that receives the forwarded events.
 */
package app.analytics2;

import app.delegate.TaggedDelegate;

import com.google.firebase.analytics.connector.AnalyticsConnector.AnalyticsConnectorListener;

import com.google.firebase.analytics.connector.internal.zza;

import java.util.HashSet;
import java.util.Set;

public final class AllowedEventRelay implements zza {

    public final AnalyticsConnectorListener publisher;

    public final HashSet<String> allowedEvents;

    public AllowedEventRelay(TaggedDelegate delegate, AnalyticsConnectorListener publisher) {
        this.publisher = publisher;
        delegate.registerEventListener(new AllowedEventListener(this));
        this.allowedEvents = new HashSet<>();
    }

    @Override
    public final AnalyticsConnectorListener zza() {
        return publisher;
    }

    /** Replaces the allow set with the given names. */
    @Override
    public final void zzb(Set names) {
        allowedEvents.clear();
        allowedEvents.addAll(names);
    }

    @Override
    public final void zzc() {
        // With an empty set the listener's contains check fails for every name, so no event is
        // forwarded until zzb adds names again.
        allowedEvents.clear();
    }
}
