package com.applovin.impl.mediation.debugger.ui.d;

/** Stand-in for an AppLovin SDK internal (its mediation debugger): a list section. */
public final class a_2 {
}
