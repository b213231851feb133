package app.analytics2;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.AnalyticsConnectorImpl;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.events.Subscriber;

import com.google.firebase.components.ComponentFactory;

/**
 * Component factory that delegates to AnalyticsConnectorRegistrar.
 */
public final class AnalyticsRegistrarFactory implements ComponentFactory {

    /**
     * Holds no state, so one shared instance serves every lookup.
     */
    public static final AnalyticsRegistrarFactory INSTANCE = new AnalyticsRegistrarFactory();

    @Override
    public final Object create(ComponentContainer container) {
        // What the registrar's component lambda does (it is not visible outside its package).
        return AnalyticsConnectorImpl.getInstance(container.get(FirebaseApp.class), container.get(Context.class), container.get(Subscriber.class));
    }
}
