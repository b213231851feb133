package com.applovin.mediation;

import android.app.Activity;

/** Stand-in for AppLovin MAX's mediation-debugger ad-unit screen (the app only casts to it). */
public class MaxDebuggerAdUnitDetailActivity extends Activity {
}
