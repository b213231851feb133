package layout;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager of GridRecyclerView that scrolls vertically only when allowed, so a grid inside the feed
 * leaves vertical scrolling to the feed.
 */
public final class ScrollControlLayoutManager extends GridLayoutManager {
    public final boolean canScrollVertically;

    public ScrollControlLayoutManager(Context context, boolean canScrollVertically) {
        super(context, 1);
        this.canScrollVertically = canScrollVertically;
    }

    @Override
    public boolean canScrollVertically() {
        return canScrollVertically && super.canScrollVertically();
    }
}
