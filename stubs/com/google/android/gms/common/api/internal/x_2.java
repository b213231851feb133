package com.google.android.gms.common.api.internal;

import android.content.Context;

import com.google.android.gms.common.api.Api;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for a Google Play services internal (an API client): its lock (c) and condition (d), context (e), settings
 * (f, j, k, l), connection state (m), clients (h) and scopes (o.r).
 */
public final class x_2 {
    public final Lock c = new ReentrantLock();
    public final Condition d = c.newCondition();
    public final Context e;
    public Object f;
    public Object j;
    public Object k;
    public Object l;
    public s_2 m;
    public final Map<Object, Api.Client> h = new HashMap<>();
    public final Scopes o = new Scopes();

    public x_2(Context context) {
        this.e = context;
    }

    public static final class Scopes {
        public Set<Object> r = Collections.emptySet();
    }
}
