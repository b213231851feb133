/*
 * Implements the zzhy measurement calls on top of the appMeasurement instance and the event
 * service cached from it. The two query methods, b and d, refuse to run on the analytics worker
 * thread or when x_2.a() is true (logged as the main thread). Otherwise they hand a query task to
 * the worker, wait up to 5000 ms for it to fill an AtomicReference, and return an empty list or
 * map on refusal or time-out. The other methods forward events, screen names and id lookups
 * straight to the internals, adding a current timestamp where the call needs one.
 */
package app.analytics;

import app.tasks.QueryTask;

import android.os.Bundle;
import android.os.SystemClock;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.measurement.internal.B0_2;
import com.google.android.gms.measurement.internal.G_2;
import com.google.android.gms.measurement.internal.Z0_2;
import com.google.android.gms.measurement.internal.a0;
import com.google.android.gms.measurement.internal.b0_2;
import com.google.android.gms.measurement.internal.b1_2;
import com.google.android.gms.measurement.internal.h0_2;
import com.google.android.gms.measurement.internal.v0_2;
import com.google.android.gms.measurement.internal.x_2;
import com.google.android.gms.measurement.internal.y0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public final class MeasurementDelegate extends MeasurementBase
{
    public final b0_2 appMeasurement;
    public final v0_2 eventService;

    /**
     * Fails fast with NullPointerException on a null instance, and caches its p service so later
     * calls skip the lookup.
     */
    public MeasurementDelegate(b0_2 appMeasurement) {
        Preconditions.checkNotNull(appMeasurement);
        this.appMeasurement = appMeasurement;
        v0_2 p = appMeasurement.p;
        b0_2.h(p);
        this.eventService = p;
    }

    /**
     * Passes the monotonic elapsed-realtime clock together with the origin to the w_2 from k().
     */
    public final void a(final String origin) {
        b0_2 appMeasurement = this.appMeasurement;
        com.google.android.gms.measurement.internal.w_2 q = appMeasurement.k();
        // The getClass() result is discarded; the call only throws NullPointerException when n is
        // null.
        appMeasurement.n.getClass();
        q.f(SystemClock.elapsedRealtime(), origin);
    }
    public final List b(String s1, String s2) {
        h0_2 eventService = this.eventService;
        final b0_2 appMeasurement = eventService.a;
        a0 worker = appMeasurement.j;
        b0_2.i(worker);
        ArrayList value = null;
        final boolean onWorker = worker.q();
        final G_2 log = appMeasurement.i;
        // Each refused call logs and returns a new empty list, so callers never receive null.
        if (onWorker) {
            b0_2.i(log);
            log.f.b("Cannot get conditional user properties from analytics worker thread");
            value = new ArrayList(0);
        }
        else if (x_2.a()) {
            b0_2.i(log);
            log.f.b("Cannot get conditional user properties from main thread");
            value = new ArrayList(0);
        }
        else {
            final AtomicReference result = new AtomicReference();
            final a0 j = appMeasurement.j;
            b0_2.i(j);
            // Blocks the calling thread for up to 5000 ms while the QueryTask runs on the worker
            // and stores its list in result.
            j.j(result, 5000L, "get conditional user properties", new QueryTask(eventService, result, s1, s2, 2));
            final List properties = (List) result.get();
            // A null result means the task did not set a value within the wait.
            if (properties == null) {
                b0_2.i(log);
                log.f.c(null, "Timed out waiting for get conditional user properties");
                value = new ArrayList();
            }
            else {
                value = b1_2.n(properties);
            }
        }
        return value;
    }

    public final Map d(String s1, String s2, boolean b2) {
        h0_2 eventService = this.eventService;
        b0_2 appMeasurement = eventService.a;
        a0 worker = appMeasurement.j;
        b0_2.i(worker);
        Map emptyMap = null;
        final boolean onWorker = worker.q();
        final G_2 log = appMeasurement.i;
        if (onWorker) {
            b0_2.i(log);
            log.f.b("Cannot get user properties from analytics worker thread");
            emptyMap = Collections.emptyMap();
        }
        else if (x_2.a()) {
            b0_2.i(log);
            log.f.b("Cannot get user properties from main thread");
            emptyMap = Collections.emptyMap();
        }
        else {
            // Same refuse/wait/time-out pattern as b, but the task receives b2, which the time-out
            // log labels includeInternal.
            final AtomicReference<List<Z0_2>> value = new AtomicReference<List<Z0_2>>();
            final a0 j = appMeasurement.j;
            b0_2.i(j);
            j.j(value, 5000L, "get user properties", new com.google.android.gms.cloudmessaging.f(eventService, value, s1, s2, b2, 1));
            final List<Z0_2> properties = value.get();
            if (properties == null) {
                b0_2.i(log);
                log.f.c(b2, "Timed out waiting for handle get user properties, includeInternal");
                emptyMap = Collections.emptyMap();
            }
            else {
                // Keys come from property.d and values from property.g(); entries with a null
                // value are dropped, and a repeated key keeps the later value. Example: [(d="a",
                // g=1), (d="b", g=null)] gives {a=1}.
                final ArrayMap arrayMap = new ArrayMap(properties.size());
                for (final Z0_2 property : properties) {
                    final Object propertyValue = property.g();
                    if (propertyValue != null) {
                        arrayMap.put(property.d, propertyValue);
                    }
                }
                emptyMap = arrayMap;
            }
        }
        return emptyMap;
    }

    /**
     * Stamped with wall-clock time from System.currentTimeMillis(), not the elapsed-realtime clock
     * used by a and P.
     */
    public final void e(final Bundle bundle) {
        final v0_2 eventService = this.eventService;
        eventService.a.n.getClass();
        eventService.r(bundle, System.currentTimeMillis());
    }

    public final void f(final String s, final String s2, final Bundle bundle) {
        final v0_2 eventService = this.eventService;
        eventService.a.n.getClass();
        // Passes the two true flags and the wall-clock time along with s, s2 and bundle to the
        // service's k.
        eventService.k(s, s2, bundle, true, true, System.currentTimeMillis());
    }

    /**
     * Returns null when the B0_2 holds no y0_2 in c, otherwise that object's a field; c0 reads its
     * b field the same way.
     */
    public final String f0() {
        B0_2 o = eventService.a.o;
        b0_2.h(o);
        y0_2 c = o.c;
        return c != null ? c.a : null;
    }

    public final void g(String s, String s2, Bundle bundle) {
        // Reads p from appMeasurement again instead of using the cached eventService field.
        v0_2 p = appMeasurement.p;
        b0_2.h(p);
        p.i(s, s2, bundle);
    }

    /**
     * Returns the same eventService.z() value as b0.
     */
    public final String h0() {
        return eventService.z();
    }
    public final long k() {
        b1_2 s = this.appMeasurement.l;
        b0_2.g(s);

        return s.h0();
    }

    /**
     * Same as a, but hands the elapsed time and the string to the w_2's g method.
     */
    public final void P(final String s) {
        final b0_2 appMeasurement = this.appMeasurement;
        final com.google.android.gms.measurement.internal.w_2 q = appMeasurement.k();
        appMeasurement.n.getClass();
        q.g(SystemClock.elapsedRealtime(), s);
    }
    public final String b0() {
        return eventService.z();
    }
    public final String c0() {
        B0_2 o = eventService.a.o;
        b0_2.h(o);
        y0_2 c = o.c;
        return c != null ? c.b : null;
    }

    /**
     * Rejects an empty string through checkNotEmpty, then returns the constant 25 whatever s
     * holds.
     */
    public final int c(final String s) {
        final h0_2 eventService = this.eventService;
        eventService.getClass();
        Preconditions.checkNotEmpty(s);
        eventService.a.getClass();
        return 25;
    }
}
