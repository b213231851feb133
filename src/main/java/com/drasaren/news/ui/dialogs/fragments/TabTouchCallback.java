package com.drasaren.news.ui.dialogs.fragments;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

/**
 * Moves the user's pages (the rows with a drag handle, which starts the drag) up and down among themselves,
 * and marks the fragment's pages changed so that they are saved when it closes.
 */
public class TabTouchCallback extends ItemTouchHelper.Callback {

    public final TabPreferencesFragment fragment;

    public TabTouchCallback(TabPreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (isUserPage(viewHolder)) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }
        return 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        TabPreferencesAdapter adapter = fragment.adapter;
        if (adapter == null || !isUserPage(target)) {
            return false;
        }
        // The user's pages follow the header row and the fixed pages.
        int first = 1 + (adapter.visiblePages != null ? adapter.visiblePages.size() : 0);
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        Collections.swap(adapter.hiddenPages, from - first, to - first);
        adapter.pagesChanged = true;
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    private static boolean isUserPage(RecyclerView.ViewHolder holder) {
        return holder instanceof TabPreferencesAdapter.PreferenceViewHolder
                && ((TabPreferencesAdapter.PreferenceViewHolder) holder).isHidden;
    }
}
