package com.drasaren.news.ui.vector.view.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drasaren.news.databinding.ItemMagazineDivideBinding;

/**
 * Divider row at the head of the magazine list; MagazineListAdapter sets binding right after it builds the holder.
 */
public class MagazineDivideViewHolder extends RecyclerView.ViewHolder {
    public ItemMagazineDivideBinding binding;

    public MagazineDivideViewHolder(View itemView) {
        super(itemView);
    }
}
