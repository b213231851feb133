/*
 * Hosts a horizontally scrolling nested carousel with page indicators and timed auto-rotation. The
 * constructor gives the inner RecyclerView a horizontal LinearLayoutManager and a
 * CarouselScrollListener that receives this holder. The decoration, snap helper, handler and
 * CarouselAutoScroller are public fields, so code working with this holder can reach them.
 * updateIndicators marks one indicator dot as active. startAutoRotate schedules the next rotation
 * on the main thread after the item's interval, so item must be set before it is called.
 */
package com.drasaren.news.ui.vector.view.holder;

import app.vector.listeners.CarouselAutoScroller;
import app.vector.listeners.CarouselItemDecoration;
import app.vector.listeners.CarouselScrollListener;

import app.news.TextBinder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasaren.news.R;
import com.drasaren.news.protocal.model.CarouselVectorItem;
import com.drasaren.news.ui.classes.MbNewsLinearSnapHelper;

public class CarouselViewHolder extends RecyclerView.ViewHolder {
    public final RecyclerView recyclerView;
    public final View leftArrow;
    public final View rightArrow;
    public final View topSpace;
    public final View bottomSpace;

    public final ViewGroup indicatorContainer;
    public MbNewsLinearSnapHelper snapHelper;
    public final LinearLayoutManager layoutManager;
    /**
     * Built around this holder, but the constructor does not attach it to the RecyclerView.
     */
    public final CarouselItemDecoration itemDecoration = new CarouselItemDecoration(this);
    /**
     * Bound to the main looper, so the rotation runnable runs on the UI thread even if scheduled
     * from elsewhere.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final CarouselAutoScroller rotateRunnable = new CarouselAutoScroller(this);
    public final Context context;
    /**
     * Set by binding code; startAutoRotate reads its rotate interval and fails if this is still
     * null.
     */
    public CarouselVectorItem item;


    public CarouselViewHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        indicatorContainer = itemView.findViewById(R.id.indicator_container);
        leftArrow = itemView.findViewById(R.id.left_arrow);
        rightArrow = itemView.findViewById(R.id.right_arrow);
        topSpace = itemView.findViewById(R.id.top_space);
        bottomSpace = itemView.findViewById(R.id.bottom_space);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new CarouselScrollListener(this));
    }

    public final void updateIndicators(int index) {
        // Indices outside the dot count are ignored. Each child of indicatorContainer is cast to
        // ImageView, so the container must hold only ImageViews. For index 2 with 4 dots, dot 2
        // gets the active color and dots 0, 1 and 3 get the inactive one.
        if (index < 0 || index >= indicatorContainer.getChildCount()) return;

        final int activeColor = context.getResources().getColor(R.color.news_color_orange);
        final int inactiveColor = context.getResources().getColor(R.color.news_white_38);
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            ImageView imageView = (ImageView) indicatorContainer.getChildAt(i);
            TextBinder.setTint(imageView, i == index ? activeColor : inactiveColor);
        }
    }

    public final void startAutoRotate() {
        // Removing first keeps at most one rotation pending; repeated calls would otherwise queue
        // several and rotate faster. The interval is multiplied by 1000 because postDelayed takes
        // milliseconds, so an interval of 5 becomes a 5000 ms delay.
        handler.removeCallbacks(rotateRunnable);
        handler.postDelayed(rotateRunnable, item.getRotateInterval() * 1000);
        Log.v("debug-carousel", "start auto rotate. @" + this + " handler: " + handler);
    }
}
