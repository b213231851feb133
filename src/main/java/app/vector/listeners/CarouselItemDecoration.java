/*
 * Sets the left and right gaps of carousel cards from the card_margin dimension, looked up through
 * the holder's context. Edge cards get a double gap on their outer side, so the row has wider
 * margins at both ends than between cards.
 */
package app.vector.listeners;

import app.news.DeviceIdProvider;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drasaren.news.R;
import com.drasaren.news.ui.vector.view.holder.CarouselViewHolder;

/** Horizontal spacing for carousel items, doubled at the first and last item. */
public final class CarouselItemDecoration extends RecyclerView.ItemDecoration {

    public final CarouselViewHolder holder;

    public CarouselItemDecoration(CarouselViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int spacing = DeviceIdProvider.dimen(this.holder.context, R.dimen.card_margin);
        int position = parent.getChildAdapterPosition(view);
        // Example with spacing 8 and 3 items: position 0 gets left 16 and right 8, position 1 gets
        // 8 and 8, and position 2 gets 8 and 16.
        if (parent.getAdapter() != null && parent.getAdapter().getItemCount() > 1) {
            if (position == 0) {
                outRect.left = 2 * spacing;
                outRect.right = spacing;
            } else if (position == parent.getAdapter().getItemCount() - 1) {
                outRect.left = spacing;
                outRect.right = 2 * spacing;
            } else {
                outRect.left = spacing;
                outRect.right = spacing;
            }
        } else {
            // With a single item, or with no adapter attached, the card gets the double gap on
            // both sides.
            outRect.left = spacing * 2;
            outRect.right = spacing * 2;
        }
    }

}
