package com.google.firebase.components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/**
 * Stand-in for a Firebase components internal (an optional provider): the handler waiting for a provider (a) and the
 * provider once given (b); d is the empty provider b holds until then.
 */
public final class n_2<T> implements Provider<T> {
    public static final Provider d = () -> null;
    public Deferred.DeferredHandler<T> a;
    public volatile Provider<T> b;

    public n_2(Deferred.DeferredHandler<T> handler, Provider<T> provider) {
        this.a = handler;
        this.b = provider;
    }

    @Override
    public T get() {
        return b.get();
    }
}
