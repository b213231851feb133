/*
 * Shows one magazine source as a toggle tile whose background and text color reflect whether the
 * user subscribes to it. Binding code assigns source. Subscribe and unsubscribe events from the
 * bus then set that source's flag and restyle the tile when the event's id matches. The handlers
 * run only if code outside this class registers the holder with the event bus, since this class
 * does not register itself.
 */
package com.drasaren.news.ui.vector.view.holder;

import app.events.MagazineSubscribeEvent;
import app.events.MagazineUnsubscribeEvent;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drasaren.news.R;
import com.drasaren.news.protocal.response.GetMagazineSourceResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GridCheckboxMediaViewHolder extends RecyclerView.ViewHolder {
    public final View container;
    public final TextView titleView;
    public final ImageView imageView;
    public final Context context;

    /**
     * Set by binding code. While it is null, both event handlers ignore every event.
     */
    public GetMagazineSourceResponse.MagazineSources source = null;

    public GridCheckboxMediaViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        container = itemView.findViewById(R.id.btn_magazine_source);
        imageView = itemView.findViewById(R.id.magazine_source_logo);
        titleView = itemView.findViewById(R.id.magazine_source_name);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MagazineSubscribeEvent event) {
        GetMagazineSourceResponse.MagazineSources newSource = event.source;
        // Matching is by _id, so an event carrying a different object for the same source still
        // updates this tile. The held object's flag is changed in place, and source._id must not
        // be null.
        if (source != null && source._id.equals(newSource._id)) {
            source.isSubscribe = true;
            updateSubscribeState(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MagazineUnsubscribeEvent event) {
        // Mirrors the subscribe handler, clearing the flag and switching to the unselected style.
        GetMagazineSourceResponse.MagazineSources newSource = event.source;
        if (source != null && source._id.equals(newSource._id)) {
            source.isSubscribe = false;
            updateSubscribeState(false);
        }
    }

    /**
     * Only restyles the tile; it leaves source.isSubscribe unchanged, and the event handlers set
     * that flag before calling it.
     */
    public final void updateSubscribeState(boolean isSubscribed) {
        if (isSubscribed) {
            container.setBackground(AppCompatResources.getDrawable(context, R.drawable.shape_rounded_12dp_blue_bg));
            titleView.setTextColor(ContextCompat.getColor(context, R.color.news_white));
        } else {
            container.setBackground(AppCompatResources.getDrawable(context, R.drawable.shape_rounded_12dp_ok3_white_bg));
            titleView.setTextColor(ContextCompat.getColor(context, R.color.news_text_dark));
        }
    }

}
