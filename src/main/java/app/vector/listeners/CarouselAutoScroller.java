/*
 * This Runnable moves a carousel one item forward and then asks its view holder to schedule the
 * next run, so each run sets up the one after it.
 */
package app.vector.listeners;

import android.util.Log;
import android.view.View;

import com.drasaren.news.ui.vector.view.holder.CarouselViewHolder;

/** Advances the carousel to the next item and schedules the next rotation. */
public final class CarouselAutoScroller implements Runnable {
    public final CarouselViewHolder holder;

    public CarouselAutoScroller(CarouselViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // A zero interval returns here, before startAutoRotate is reached, so no further run is
        // scheduled and the loop ends.
        if (this.holder.item.getRotateInterval() == 0) {
            return;
        }

        if (this.holder.layoutManager != null) {
            View recyclerView = this.holder.recyclerView;
            if (recyclerView != null && recyclerView.isShown() && this.holder.recyclerView.getAdapter() != null) {
                int scrollPosition = this.holder.layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
                // Wraps past the last item back to the start: with 5 items and item 4 fully
                // visible, 4 + 1 = 5 becomes 0.
                if (scrollPosition >= this.holder.recyclerView.getAdapter().getItemCount()) {
                    scrollPosition = 0;
                }
                this.holder.recyclerView.smoothScrollToPosition(scrollPosition);
                Log.v("debug-carousel", scrollPosition + "/" + this.holder.recyclerView.getAdapter().getItemCount() +" @"+this.holder+" handler: "+this.holder.handler);
            }
        }

        this.holder.startAutoRotate();
    }

}
