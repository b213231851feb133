/*
 * Feeds a RecyclerView that lists home pages in three bands: a header message at position 0, then
 * the campaign pages, then the user's page list. Both lists come from the shared home settings
 * store when the adapter is built. The second can be the store's own list object rather than a
 * copy, so changes to it reach the store directly. Only rows of the second band get a visible drag
 * handle, wired through a DragTouchListener given this adapter and the holder.
 */
package com.drasaren.news.ui.dialogs.fragments;

import app.callbacks.AppGlobals;
import app.callbacks.HomeSettingsStore;

import app.ui.DragTouchListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.drasaren.news.R;
import com.drasaren.news.protocal.model.HomeSettings;

import java.util.ArrayList;
import java.util.List;

public class TabPreferencesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<HomeSettings.Page> visiblePages;
    public final List<HomeSettings.Page> hiddenPages;
    /**
     * Assigned by TabPreferencesFragment after construction, and null until then.
     */
    public ItemTouchHelper touchHelper;
    /**
     * Starts false. TabPreferencesFragment saves the page list on destroy only when this is true.
     */
    public boolean pagesChanged = false;

    public TabPreferencesAdapter(Context context) {
        this.context = context;
        pagesChanged = false;
        {
            HomeSettingsStore state = AppGlobals.state.appState.homeSettingsState;
            visiblePages = state.homeSettings.campaignPages;
            // The user's own order when set, else a copy of the server's pages: the home tabs' pages (TabPageAdapter).
            hiddenPages = state.pages != null && !state.pages.isEmpty() ? state.pages
                    : state.homeSettings.pages != null ? new ArrayList<>(state.homeSettings.pages) : null;
        }
    }

    /** UI **/

    @Override
    public final int getItemCount() {
        // The header always counts as one row. Two campaign pages and three user pages give 2 + 1
        // + 3 = 6 rows, and two null lists give only the header.
        int itemCount = 0;
        if (visiblePages != null) {
            itemCount += visiblePages.size();
        }
        itemCount += 1;
        if (hiddenPages != null) {
            itemCount += hiddenPages.size();
        }
        return itemCount;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header holder at position 0 is skipped here, because its text is set once in
        // onCreateViewHolder.
        if (holder instanceof PreferenceViewHolder) {
            int visiblePageHeaderPos = 0;
            if (visiblePages != null) {
                visiblePageHeaderPos += visiblePages.size();
            }
            // This is the position of the first user-page row. With two campaign pages, positions
            // 1 and 2 map to campaign indexes 0 and 1, and position 3 maps to user page 0. A null
            // user list adds no rows past this point, so the hidden branch is never reached.
            visiblePageHeaderPos += 1;
            boolean shouldDisplayVisiblePage = position < visiblePageHeaderPos;
            HomeSettings.Page page = shouldDisplayVisiblePage ? visiblePages.get(position-1) : hiddenPages.get(position-visiblePageHeaderPos);
            if (shouldDisplayVisiblePage) {
                ((PreferenceViewHolder) holder).isHidden = false;
                ((PreferenceViewHolder) holder).dragHandle.setVisibility(View.GONE);
            } else { // Hidden
                ((PreferenceViewHolder) holder).isHidden = true;
                ((PreferenceViewHolder) holder).dragHandle.setVisibility(View.VISIBLE);
                ((PreferenceViewHolder) holder).dragHandle.setOnTouchListener(new DragTouchListener(this, holder));
            }
            ((PreferenceViewHolder) holder).titleView.setText(page.name);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // The header has nothing that varies by position, so its message is filled in at
            // creation.
            View view = LayoutInflater.from(context).inflate(R.layout.item_manage_preference_header, parent, false);
            MessageViewHolder viewHolder = new MessageViewHolder(view);
            TextView messageView = view.findViewById(R.id.messageView);
            messageView.setText(view.getContext().getString(R.string.drag_to_remove_page));
            return viewHolder;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_manage_preference, parent, false);
        return new PreferenceViewHolder(view);
    }

    @Override
    public final int getItemViewType(int position) {
        // Only position 0 uses the header type; every other position is a page row.
        return position == 0 ? 1 : 2;
    }

    /** Inner Classes **/

    public static class PreferenceViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final ImageView dragHandle;
        /**
         * Set on every bind, because a recycled holder can move between the two bands.
         */
        public boolean isHidden;

        public PreferenceViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.titleView);
            dragHandle = itemView.findViewById(R.id.dragHandle);
        }
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public MessageViewHolder(View itemView) {
            super(itemView);
        }
    }
}
