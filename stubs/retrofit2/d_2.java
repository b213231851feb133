package retrofit2;

import kotlin.coroutines.Continuation;

/** Stand-in for a Retrofit internal: the coroutine that waits for a call's answer. */
public final class d_2 {
    public final Continuation<Object> a;

    public d_2(Continuation<Object> continuation) {
        this.a = continuation;
    }
}
