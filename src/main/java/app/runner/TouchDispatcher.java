/*
 * Touch listener whose action is chosen by type. Type 0 clears the pin view's j flag, and any
 * other type passes the event to the holder's gesture handler when one is set. It always returns
 * false, so the touch is never consumed and the view's normal touch handling still runs.
 */
package app.runner;

import app.deps.GestureHolder;

import android.view.MotionEvent;
import android.view.View;

import com.goodiebag.pinview.Pinview;
import com.google.android.gms.internal.ads.P2_2;

public final class TouchDispatcher implements View.OnTouchListener {

    public final int type;
    public final Object target;
    public TouchDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch(type) {
            case 0:
                ((Pinview)target).j = false;
                break;
            default:
                P2_2 handler = ((GestureHolder)target).gestureHandler;
                if(handler != null)
                    handler.b.f(event);
                break;
        }
        return false;
    }
}
