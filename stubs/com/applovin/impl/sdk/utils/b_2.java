package com.applovin.impl.sdk.utils;

import android.app.Activity;

/** Stand-in for an AppLovin SDK internal (its mediation debugger): activity lifecycle callbacks. */
public final class b_2 {
    private b_2() {
    }

    public interface a_2 {
        void onActivityCreated(Activity activity);
    }
}
