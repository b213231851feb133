package com.applovin.impl.sdk;

/** Stand-in for an AppLovin SDK internal (its mediation debugger): the SDK instance. */
public final class o_2 {
}
