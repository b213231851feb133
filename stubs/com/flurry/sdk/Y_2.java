package com.flurry.sdk;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import com.flurry.sdk.de.b;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for a Flurry SDK internal (a shrunk class with several kinds): the serializer of one string element, and
 * the display metrics that m(Context) reads once into f, and (kind 5) the callback of a device-account registration,
 * which logs whether the account was added.
 */
public final class Y_2 implements b, Function1<Boolean, Unit> {
    public static DisplayMetrics f;
    public final int kind;

    public Y_2(int kind) {
        this.kind = kind;
    }

    public static void m(Context context) {
        if (f == null) {
            f = context.getResources().getDisplayMetrics();
        }
    }

    /** Writes whether there is a value, then the value as a string. */
    @Override
    public void e(OutputStream stream, Object value) throws IOException {
        s_2 out = new s_2(stream, kind);
        out.writeBoolean(value != null);
        if (value != null) {
            out.writeUTF(value.toString());
        }
        out.flush();
    }

    @Override
    public Object h(InputStream stream) throws IOException {
        t_2 in = new t_2(stream, kind);
        return in.readBoolean() ? in.readUTF() : null;
    }

    @Override
    public Unit invoke(Boolean added) {
        Log.v("Y_2", "account registered: " + added);
        return Unit.INSTANCE;
    }
}
