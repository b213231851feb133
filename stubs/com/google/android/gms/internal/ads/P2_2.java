package com.google.android.gms.internal.ads;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Stand-in for a Google Mobile Ads SDK internal: a gesture handler, whose detector (b) reads touch events. */
public final class P2_2 {
    public final Detector b;

    public P2_2(GestureDetector detector) {
        this.b = new Detector(detector);
    }

    public static final class Detector {
        private final GestureDetector detector;

        Detector(GestureDetector detector) {
            this.detector = detector;
        }

        public boolean f(MotionEvent event) {
            return detector.onTouchEvent(event);
        }
    }
}
