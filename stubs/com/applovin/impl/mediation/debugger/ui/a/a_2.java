package com.applovin.impl.mediation.debugger.ui.a;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.applovin.impl.mediation.debugger.b.a.b_2;
import com.applovin.impl.mediation.debugger.ui.d.c_2;
import com.applovin.impl.sdk.o_2;

/** Stand-in for an AppLovin SDK internal (its mediation debugger): the ad unit screens; the plain stand-in shows none. */
public final class a_2 {
    public static void d(c_2 item, com.applovin.impl.mediation.debugger.b.a.a_2 adUnit, b_2 network, o_2 sdk, Activity activity) {
    }

    public static void a(a_2 screen, o_2 sdk, com.applovin.impl.mediation.debugger.b.a.a_2 adUnit, b_2 network,
            com.applovin.impl.mediation.debugger.ui.d.a_2 section, c_2 item) {
    }

    public static void b(a_2 screen, ViewGroup container, DialogInterface dialog) {
    }

    public static void c(a_2 screen, DialogInterface dialog) {
    }
}
