/*
 * Wraps another zzhy and forwards every one of its thirteen methods to it unchanged, with the same
 * arguments and return values. Any implementation, MeasurementDelegate included, can therefore
 * stand behind a MeasurementBase reference. The proxy keeps no state of its own and does no
 * threading, caching or validation.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.zzhy;

import java.util.List;
import java.util.Map;

public final class MeasurementProxy extends MeasurementBase {
    public final zzhy delegate;

    /**
     * The delegate is not checked for null here, so a null one only fails with
     * NullPointerException at the first forwarded call.
     */
    public MeasurementProxy(zzhy delegate) {
        this.delegate = delegate;
    }

    public final void a(final String s) {
        delegate.a(s);
    }
    public final List b(final String s, final String s2) {
        return delegate.b(s, s2);
    }

    public final int c(final String s) {
        return delegate.c(s);
    }

    public final Map d(final String s, final String s2, final boolean b) {
        return delegate.d(s, s2, b);
    }

    public final void e(Bundle bundle) {
        delegate.e(bundle);
    }

    public final void f(String s, String s2, Bundle bundle) {
        delegate.f(s, s2, bundle);
    }

    public final String f0() {
        return delegate.f0();
    }

    public final void g(String s, String s2, Bundle bundle) {
        delegate.g(s, s2, bundle);
    }

    public final String h0() {
        return delegate.h0();
    }
    public final long k() {
        return delegate.k();
    }
    public final String b0() {
        return delegate.b0();
    }
    public final void P(final String s) {
        delegate.P(s);
    }
    public final String c0() {
        return delegate.c0();
    }
}
