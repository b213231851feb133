/*
 * Caches the views of one tile in a media grid: thumbnail, title, subtitle, time, a color overlay
 * and a badge. They are found once at construction so binding code can fill them directly.
 */
package com.drasaren.news.ui.vector.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasaren.news.R;

public class GridMediaViewHolder extends RecyclerView.ViewHolder {
    public static final int viewType = 0;
    public final ImageView thumbnail;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView timeView;
    /**
     * A plain View layered over the thumbnail, so binding code can only change its color or
     * visibility.
     */
    public final View overlay;
    public final TextView badgeView;
    public final Context context;

    public GridMediaViewHolder(View itemView) {
        super(itemView);
        // The context is taken from itemView so binding code can resolve resources without being
        // passed one.
        context = itemView.getContext();
        thumbnail = itemView.findViewById(R.id.grid_media_thumbnail);
        titleView = itemView.findViewById(R.id.grid_media_title);
        subtitleView = itemView.findViewById(R.id.grid_media_subtitle);
        timeView = itemView.findViewById(R.id.grid_media_time);
        overlay = itemView.findViewById(R.id.grid_media_color_overlay);
        badgeView = itemView.findViewById(R.id.badge);
    }

}
