/*
 * Forwards each value a flow emits into the channel of a producer coroutine scope, passing the
 * suspension marker from the send back to the caller so the collector waits until the channel
 * accepts the value.
 */
package app.flow;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.flow.FlowCollector;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ChannelCollector implements FlowCollector<Object> {
    public final ProducerScope scope;

    public ChannelCollector(ProducerScope scope) {
        this.scope = scope;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        final Object result = scope.send(value, continuation);
        // Only COROUTINE_SUSPENDED has to be passed through unchanged; any other result means the
        // send already finished, so the emit completes with Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return  result;
        }
        return Unit.INSTANCE;
    }
}
