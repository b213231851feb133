package com.applovin.impl.mediation.debugger.b.a;

/** Stand-in for an AppLovin SDK internal (its mediation debugger): a mediated network. */
public final class b_2 {
}
