package c1;

import com.google.android.datatransport.Transport;

/** Stand-in for a Crashlytics internal (the report queue): the transport reports go through (g). */
public final class b_2 {
    public final Transport<?> g;

    public b_2(Transport<?> transport) {
        this.g = transport;
    }
}
