package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for a Firebase components internal (a lazy set): the providers not yet asked (a), and the values once the
 * set is first read (b).
 */
public final class m_2<T> implements Provider<Set<T>> {
    public final Set<Provider<T>> a = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public volatile Set<T> b;

    @Override
    public Set<T> get() {
        if (b == null) {
            synchronized (this) {
                if (b == null) {
                    Set<T> values = Collections.newSetFromMap(new ConcurrentHashMap<>());
                    for (Provider<T> provider : a) {
                        values.add(provider.get());
                    }
                    a.clear();
                    b = values;
                }
            }
        }
        return Collections.unmodifiableSet(new HashSet<>(b));
    }
}
