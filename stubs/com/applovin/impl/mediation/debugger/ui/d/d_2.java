package com.applovin.impl.mediation.debugger.ui.d;

/** Stand-in for an AppLovin SDK internal (its mediation debugger): a list adapter. */
public final class d_2 {
    private d_2() {
    }

    public interface a_2 {
        void onClick(com.applovin.impl.mediation.debugger.ui.d.a_2 section, c_2 item);
    }
}
