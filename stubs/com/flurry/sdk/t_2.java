package com.flurry.sdk;

import java.io.DataInputStream;
import java.io.InputStream;

/** Stand-in for a Flurry SDK internal: a DataInputStream that leaves the stream under it open. */
public final class t_2 extends DataInputStream {
    public final int kind;

    public t_2(InputStream stream, int kind) {
        super(stream);
        this.kind = kind;
    }

    @Override
    public void close() {
    }
}
