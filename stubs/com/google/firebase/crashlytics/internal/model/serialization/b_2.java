package com.google.firebase.crashlytics.internal.model.serialization;

/** Stand-in for a Crashlytics internal: the report JSON encoder (a), with its encoder configuration (d). */
public final class b_2 {
    public static final b_2 a = new b_2();
    public Object d;
}
