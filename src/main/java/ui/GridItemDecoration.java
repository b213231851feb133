package ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.news.DeviceIdProvider;

import com.drasaren.news.R;
import com.drasaren.news.ui.vector.view.holder.GridViewHolder;

/**
 * Spacing between the tiles of a grid row: half the card margin on each side of a tile, and a full margin under
 * every row but the last.
 */
public final class GridItemDecoration extends RecyclerView.ItemDecoration {
    public final GridViewHolder holder;

    public GridItemDecoration(GridViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        int spacing = DeviceIdProvider.dimen(holder.context, R.dimen.card_margin);
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        outRect.left = spacing / 2;
        outRect.right = spacing / 2;
        // Tiles of the last row get no bottom spacing.
        outRect.bottom = position >= 0 && position / spanCount < (itemCount - 1) / spanCount ? spacing : 0;
    }
}
