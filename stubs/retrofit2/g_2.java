/*
 * Forwards every Call method to the wrapped call d; clone wraps a clone of d in a new instance.
 */
package retrofit2;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;

/** Stand-in for a Retrofit internal: a call that answers through another call (d). */
public final class g_2<T> implements Call<T> {
    public final Call<T> d;

    public g_2(Call<T> delegate) {
        this.d = delegate;
    }

    @Override
    public Response<T> execute() throws IOException {
        return d.execute();
    }

    @Override
    public void enqueue(Callback<T> callback) {
        d.enqueue(callback);
    }

    @Override
    public boolean isExecuted() {
        return d.isExecuted();
    }

    @Override
    public void cancel() {
        d.cancel();
    }

    @Override
    public boolean isCanceled() {
        return d.isCanceled();
    }

    @Override
    public Call<T> clone() {
        return new g_2<>(d.clone());
    }

    @Override
    public Request request() {
        return d.request();
    }

    @Override
    public Timeout timeout() {
        return d.timeout();
    }
}
