/*
 * Swipe-to-refresh container in the app's colours that stops intercepting a gesture once the
 * finger has moved sideways more than the touch slop, which leaves horizontal drags to the child
 * views.
 */
package com.drasaren.news.ui.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drasaren.news.R;

public class MbNewsSwipeRefreshLayout extends SwipeRefreshLayout {
    public float lastTouchX;
    public final float touchSlop;
    public boolean isDragging;

    public MbNewsSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setProgressBackgroundColorSchemeResource(R.color.swipe_refresh_background);
        setColorSchemeResources(R.color.colorPrimary);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                // Each new gesture records its starting x and clears the drag latch.
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Let horizontal drags pass through to the child instead of starting a refresh
                float moveX = Math.abs(event.getX() - lastTouchX);
                // Only horizontal travel is measured. With a slop of 24 px, a 30 px sideways move
                // sets isDragging, and every later move in that gesture returns false without
                // reaching super.
                if (isDragging || moveX > touchSlop) {
                    isDragging = true;
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
