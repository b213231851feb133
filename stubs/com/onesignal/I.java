package com.onesignal;

import android.view.View;

/**
 * Stand-in for OneSignal 4.x's InAppMessageView under its shrunk name I: the in-app message view whose
 * height the app's code updates (its web view q, draggable container s, display position p, drag-dismiss
 * switch n, and b(...), which builds the container's layout for a height).
 */
public class I {

    public View q;
    public k_2 s;
    public String p;
    public boolean n;

    /** The draggable container's layout for one height (createDraggableLayoutParams). */
    public Params b(int height, String position, boolean disableDragDismiss) {
        Params params = new Params();
        params.height = height;
        params.position = position;
        params.dragDismissDisabled = disableDragDismiss;
        return params;
    }

    public static final class Params {
        public int height;
        public String position;
        public boolean dragDismissDisabled;
    }
}
