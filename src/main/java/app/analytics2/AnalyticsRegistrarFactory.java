package app.analytics2;

import J.d_2;

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;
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
    public final Object b(d_2 container) {
        // Hands the container straight to the registrar's component lambda.
        return AnalyticsConnectorRegistrar._lambda$getComponents$0(container);
    }
}
