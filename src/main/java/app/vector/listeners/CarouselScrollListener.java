/*
 * Ties a carousel's auto rotation to user drags, using state kept on the view holder: its handler,
 * rotate runnable, interval, layout manager and indicators.
 */
package app.vector.listeners;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.drasaren.news.ui.vector.view.holder.CarouselViewHolder;

/** Pauses auto rotation while the carousel is dragged and syncs the indicators when it settles. */
public final class CarouselScrollListener extends RecyclerView.OnScrollListener {

    public final CarouselViewHolder holder;

    public CarouselScrollListener(CarouselViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Settling is ignored.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            Log.v("debug-carousel", "onScrollStateChanged/ dragging @" + this.holder);
            if (this.holder.item.getRotateInterval() > 0) {
                // Removing the pending rotate runnable keeps an automatic scroll from firing while
                // the user is dragging.
                this.holder.handler.removeCallbacks(this.holder.rotateRunnable);
            }
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            Log.v("debug-carousel", "onScrollStateChanged/ idle @" + this.holder);
            if (this.holder.item.getRotateInterval() > 0) {
                // Idle is reached both after a drag and after a smooth scroll, so rotation is
                // restarted from here whenever scrolling stops.
                this.holder.startAutoRotate();
            }
            if (this.holder.indicatorContainer.isShown()) {
                // The indicators follow the first fully visible card;
                // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1)
                // when no card is fully shown.
                final int position = this.holder.layoutManager.findFirstCompletelyVisibleItemPosition();
                this.holder.updateIndicators(position);
            }
        }

    }

}
