package com.onesignal;

/**
 * Stand-in for OneSignal 4.x's DraggableRelativeLayout under its shrunk name k_2: the in-app message's
 * draggable container, of which the app's code calls only a(params), its setParams.
 */
public class k_2 {

    /** The layout of the message: its height, position and whether dragging dismisses it. */
    public I.Params params;

    public void a(I.Params params) {
        this.params = params;
    }
}
