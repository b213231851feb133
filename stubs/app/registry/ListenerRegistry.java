package app.registry;

import java.util.concurrent.CopyOnWriteArraySet;

/** Stand-in for a Google Mobile Ads SDK internal that AppDependencies holds under an app package: a set of listeners. */
public final class ListenerRegistry extends CopyOnWriteArraySet<Object> {
    public final int kind;

    public ListenerRegistry(int kind) {
        this.kind = kind;
    }
}
