package com.applovin.impl.mediation.debugger.ui.d;

/** Stand-in for an AppLovin SDK internal (its mediation debugger): a list item. */
public final class c_2 {
}
