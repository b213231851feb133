/*
 * Backs the push history list. It loads stored pushes from a JSON object keyed by push id, shows
 * them newest key first, and writes them back in the original key order. Rows are bound only for
 * pushes without collapsedPushes, while other items get an empty placeholder holder. The hosting
 * fragment must set emptyView before loadPushes runs, because that method toggles its visibility
 * after each load.
 */
package com.drasaren.news.ui.dialogs.fragments;

import app.news.DeviceIdProvider;
import app.news.PushNotifications;
import app.news.TextBinder;

import app.ui.PushCenterViewHolder;
import ui.PushItemClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.drasaren.news.R;
import com.drasaren.news.classes.Push;
import com.drasaren.news.ui.vector.view.holder.EmptyViewHolder;

import java.util.ArrayList;
import java.util.ListIterator;

public class PushCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<Push> pushes;
    public final Context context;
    /**
     * Set from outside after construction, and shown only while the list is empty.
     */
    public View emptyView;

    public PushCenterAdapter(Context context) {
        this.context = context;
        pushes = new ArrayList<>();
    }

    public final void loadPushes() {
        // Without a context there is no history to read, so the existing list is left untouched.
        if (context == null) return;

        pushes.clear();
        JsonObject data = PushNotifications.loadPushHistory(context);
        ArrayList<String> ids = new ArrayList<>(data.keySet());
        // Walking the keys from last to first puts the last stored key at position 0. For example,
        // the keys [a, b, c] become the list [c, b, a].
        for (ListIterator<String> iterator = ids.listIterator(ids.size()); iterator.hasPrevious(); ) {
            String pushId = iterator.previous();
            Push push = new Gson().fromJson(data.get(pushId), Push.class);
            // Entries without a pushId are dropped, because savePushes could not key them.
            if (push.pushId != null) {
                push.local = true;
                pushes.add(push);
            }
        }
        emptyView.setVisibility(pushes.size() == 0 ? View.VISIBLE : View.GONE);
        notifyDataSetChanged();
    }
    
    public final void savePushes() {
        JsonObject history = new JsonObject();
        // Walking backwards reverses the load order again, so [c, b, a] is stored as keys a, b, c.
        // A load followed by a save keeps the stored key order.
        for (ListIterator<Push> it = pushes.listIterator(pushes.size()); it.hasPrevious(); ) {
            Push push = it.previous();
            if (push.pushId != null) history.add(push.pushId, new Gson().toJsonTree(push));
        }
        PushNotifications.savePushHistory(context, history);
    }

    @Override
    public final int getItemCount() {
        return pushes.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 1 is a normal row. Any push that carries collapsedPushes gets type 0 and the empty
        // placeholder.
        return pushes.get(position).collapsedPushes == null ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Push push = pushes.get(position);
        // Placeholder holders are skipped, so type-0 rows show no push data.
        if (holder instanceof PushCenterViewHolder) {
            PushCenterViewHolder historyViewHolder = (PushCenterViewHolder) holder;
            //header
            TextBinder.setText(historyViewHolder.titleView, push.title);
            TextBinder.setText(historyViewHolder.sourceView, push.body);
            TextBinder.setText(historyViewHolder.timeView, DeviceIdProvider.formatTimestamp(context, push.timestamp));
            //image
            historyViewHolder.dividerView.setVisibility(View.VISIBLE);
            historyViewHolder.imageView.setImageDrawable(null);
            // A picture URL takes precedence. The breaking-news icon is used only when there is no
            // picture.
            if (push.picture != null && !push.picture.isEmpty()) {
                historyViewHolder.dividerView.setVisibility(View.GONE);
                TextBinder.loadImage(historyViewHolder.imageView, push.picture);
            } else if (push.pushRef != null && push.pushRef.equals("breaking_news")) {
                historyViewHolder.dividerView.setVisibility(View.GONE);
                historyViewHolder.imageView.setImageResource(R.drawable.ic_push_breaking_news);
            }
            //more button
            historyViewHolder.moreView.setOnClickListener(new PushItemClickListener(this, push, position, 0));
            //content
            holder.itemView.setBackgroundResource(push.read ? 0 : R.color.white);
            // Both listeners receive the push and the position it was bound at, with code 0 for
            // the more button and 1 for the whole row.
            holder.itemView.setOnClickListener(new PushItemClickListener(this, push, position, 1));
        }
    }
    
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        
        if (viewType == 1) {
            return new PushCenterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_push_center, parent, false));
        } else {
            return new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_push_center_empty, parent, false));
        }
    }
}
