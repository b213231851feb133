package com.drasaren.news.ui.vector.view.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of a feed item that no other holder shows (R.layout.vectoritem_empty); nothing is bound to it.
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
