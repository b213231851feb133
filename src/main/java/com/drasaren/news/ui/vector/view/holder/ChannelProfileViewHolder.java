package com.drasaren.news.ui.vector.view.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drasaren.news.databinding.VectoritemProfileBinding;

/**
 * Channel profile header of a channel feed (VectorAdapter type 7); VectorAdapter sets binding right after it builds
 * the holder.
 */
public class ChannelProfileViewHolder extends RecyclerView.ViewHolder {
    public VectoritemProfileBinding binding;

    public ChannelProfileViewHolder(View itemView) {
        super(itemView);
    }
}
