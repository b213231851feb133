/*
 * Shows magazine sources as rows. onCreateViewHolder inflates each row's binding with the
 * adapter's context and keeps it on the holder. onBindViewHolder passes that context and the
 * source at the row's position to the holder's bind.
 */
package com.drasaren.news.ui.main.magazine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drasaren.news.databinding.ItemMagazineSourceBinding;
import com.drasaren.news.protocal.response.GetMagazineSourceResponse;
import com.drasaren.news.ui.main.magazine.viewholder.MagazineSourceViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The magazine sources of the sources dialog's first tab, one MagazineSourceViewHolder row each. The caller sets
 * items and context before the list shows it.
 */
public class MagazineSourceListAdapter extends RecyclerView.Adapter<MagazineSourceViewHolder> {
    public List<GetMagazineSourceResponse.MagazineSources> items = new ArrayList<>();
    /**
     * Must be set before the first row is created, because LayoutInflater.from reads it.
     */
    public Context context;

    @Override
    public int getItemCount() {
        // Counts whatever list items holds now; after a new list is assigned, the rows change only
        // once the adapter is notified.
        return items.size();
    }

    @NonNull
    @Override
    public MagazineSourceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemMagazineSourceBinding binding = ItemMagazineSourceBinding.inflate(LayoutInflater.from(context), parent, false);
        MagazineSourceViewHolder holder = new MagazineSourceViewHolder(binding.getRoot());
        // Kept on the holder so that bind can reach the row's views without looking them up again.
        holder.binding = binding;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MagazineSourceViewHolder holder, int position) {
        holder.bind(context, items.get(position));
    }
}
