/*
 * Holds a feed row that shows an ad and exposes the view group, found once by id, into which ad
 * content is placed.
 */
package com.drasaren.news.ui.vector.view.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drasaren.news.R;

public class AdViewHolder extends RecyclerView.ViewHolder {
    public final ViewGroup adContainer;

    public AdViewHolder(View itemView) {
        super(itemView);
        adContainer = itemView.findViewById(R.id.ad_container_foryou);
    }
}
