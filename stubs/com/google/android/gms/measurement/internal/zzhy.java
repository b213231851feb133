package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/** Stand-in for a shrunk measurement interface: what the measurement SDK object offers its callers. */
public interface zzhy {
    /** Begins an ad unit's exposure. */
    void a(String adUnitId);

    /** Conditional user properties of an origin, by name prefix. */
    List b(String origin, String namePrefix);

    /** The most user properties an origin may set. */
    int c(String origin);

    /** User properties of an origin, by name prefix. */
    Map d(String origin, String namePrefix, boolean includeInternal);

    /** Sets a conditional user property. */
    void e(Bundle property);

    /** Logs an event. */
    void f(String origin, String name, Bundle params);

    /** The current screen's name. */
    String f0();

    /** Clears a conditional user property. */
    void g(String name, String clearEventName, Bundle clearEventParams);

    /** The app instance id. */
    String h0();

    /** A new event id. */
    long k();

    /** The app instance id. */
    String b0();

    /** Ends an ad unit's exposure. */
    void P(String adUnitId);

    /** The current screen's class. */
    String c0();
}
