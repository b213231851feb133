/*
 * Linear RecyclerView layout manager that sends every smoothScrollToPosition call through a
 * SpeedySmoothScroller built for this manager, instead of the default linear smooth scroller.
 */
package com.drasaren.news.ui;

import scroll.SpeedySmoothScroller;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpeedyLinearLayoutManager extends LinearLayoutManager {
    public float millisecondsPerInch = 5.0F;

    public SpeedyLinearLayoutManager(Context context) {
        super(context);
    }

    public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is created for each call, so each request starts fresh with the given
        // target, and startSmoothScroll stops any smooth scroll already running.
        RecyclerView.SmoothScroller smoothScroller = new SpeedySmoothScroller(this, recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
