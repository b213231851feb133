package com.flurry.sdk;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Stand-in for a Flurry SDK internal: a DataOutputStream that leaves the stream under it open. */
public final class s_2 extends DataOutputStream {
    public final int kind;

    public s_2(OutputStream stream, int kind) {
        super(stream);
        this.kind = kind;
    }

    @Override
    public void close() throws IOException {
        flush();
    }
}
