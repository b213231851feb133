/*
 * Holds a section whose items are laid out in a nested GridRecyclerView, placed under a header and
 * a top spacer.
 */
package com.drasaren.news.ui.vector.view.holder;

import ui.GridItemDecoration;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drasaren.news.R;
import com.drasaren.news.ui.vector.GridRecyclerView;

public class GridViewHolder extends RecyclerView.ViewHolder {

    public final GridRecyclerView recyclerView;
    public final View header;
    public final View topSpace;
    public final Context context;

    public GridViewHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
        // header is found by the left_arrow id, the same id the media row uses for its header.
        header = itemView.findViewById(R.id.left_arrow);
        topSpace = itemView.findViewById(R.id.top_space);
        recyclerView = itemView.findViewById(R.id.grid_recycler_view);
        // Nested scrolling is turned off so the inner grid does not take scroll gestures meant for
        // the outer list.
        recyclerView.setNestedScrollingEnabled(false);
        // The decoration is given this holder, so it can read the holder's fields when spacing
        // grid items.
        recyclerView.addItemDecoration(new GridItemDecoration(this));
    }
}
