package com.flurry.sdk.de;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stand-in for a Flurry SDK internal: writes a value to a stream and reads it back. */
public interface b {
    void e(OutputStream stream, Object value) throws IOException;

    Object h(InputStream stream) throws IOException;
}
