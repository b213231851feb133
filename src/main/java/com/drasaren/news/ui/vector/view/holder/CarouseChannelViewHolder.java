/*
 * Caches the child views of one channel card in a carousel row. They are looked up once at
 * construction, so binding code can set the image, title, divider visibility and subscribe state
 * without searching the view tree again.
 */
package com.drasaren.news.ui.vector.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasaren.news.R;
import com.drasaren.news.ui.customview.MagazineSubscribeButton;

public class CarouseChannelViewHolder extends RecyclerView.ViewHolder {
    public static final int viewType = 0;
    public final MagazineSubscribeButton subscribeButton;
    public final ImageView channelImage;
    public final TextView titleView;
    public final View divider;


    public CarouseChannelViewHolder(View itemView) {
        super(itemView);
        channelImage = itemView.findViewById(R.id.carousel_thumbnail);
        titleView = itemView.findViewById(R.id.carousel_title);
        divider = itemView.findViewById(R.id.carousel_divider);
        // The custom button type comes from findViewById's generic return, so a layout with a
        // different view under this id fails with a ClassCastException at this line.
        subscribeButton = itemView.findViewById(R.id.btn_subscribe);
    }
}
