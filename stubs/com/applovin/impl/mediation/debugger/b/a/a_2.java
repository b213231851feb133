package com.applovin.impl.mediation.debugger.b.a;

/** Stand-in for an AppLovin SDK internal (its mediation debugger): an ad unit. */
public final class a_2 {
}
