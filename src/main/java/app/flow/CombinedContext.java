/*
 * Wraps a coroutine context together with a throwable, and every context operation delegates to
 * the wrapped context, so lookups, folds and combinations behave exactly like the base context
 * while the exception is carried as a field.
 */
package app.flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class CombinedContext implements CoroutineContext {
    public final Throwable exception;
    public final CoroutineContext baseContext;

    public CombinedContext(CoroutineContext context, Throwable exception) {
        this.exception = exception;
        this.baseContext = context;
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return this.baseContext.fold(initial, operation);
    }

    @Override
    public Element get(Key key) {
        return this.baseContext.get(key);
    }

    @Override
    public CoroutineContext minusKey(Key key) {
        return this.baseContext.minusKey(key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        // The result is the base context's own sum, so the combined context returned here no
        // longer carries the exception.
        return this.baseContext.plus(context);
    }
}
