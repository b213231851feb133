/*
 * Registers a UserEventListener with the delegate on construction and exposes the publisher
 * through zza; it keeps no filter state, so zzb and zzc change nothing.
 */
package app.analytics2;

import app.delegate.TaggedDelegate;

import com.google.firebase.analytics.connector.AnalyticsConnector.AnalyticsConnectorListener;

import com.google.firebase.analytics.connector.internal.zza;

import java.util.Set;

public final class UserEventRelay implements zza {

    public final AnalyticsConnectorListener publisher;

    public UserEventRelay(TaggedDelegate delegate, AnalyticsConnectorListener publisher) {
        this.publisher = publisher;
        delegate.registerEventListener(new UserEventListener(this));
    }

    @Override
    public final AnalyticsConnectorListener zza() {
        return publisher;
    }

    /** Every event but the reserved ones passes, so there is no allow set to replace. */
    @Override
    public final void zzb(Set names) {
    }

    /**
     * There is nothing to clear, because the listener's reserved-name check comes from
     * EventConstants and not from this relay.
     */
    @Override
    public final void zzc() {
    }
}
