/*
 * Caches the views of one banner card in a carousel. The card shows an image, a title, a
 * description, an action label, and separate overlay and shadow layers. They are looked up once
 * here so binding code can fill or tint them directly.
 */
package com.drasaren.news.ui.vector.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasaren.news.R;

public class CarouselBannerViewHolder extends RecyclerView.ViewHolder {
    public static final int viewType = 0;
    public final ImageView bannerImage;
    public final TextView titleView;
    public final TextView descriptionView;
    /**
     * overlay and shadow are plain Views, so binding code can only change their background,
     * visibility or alpha, not their content.
     */
    public final View overlay;
    public final View shadow;
    public final TextView actionText;


    public CarouselBannerViewHolder(View itemView) {
        super(itemView);
        bannerImage = itemView.findViewById(R.id.banner);
        titleView = itemView.findViewById(R.id.carousel_banner_title);
        descriptionView = itemView.findViewById(R.id.description);
        overlay = itemView.findViewById(R.id.carousel_banner_color_overlay);
        shadow = itemView.findViewById(R.id.shadow);
        actionText = itemView.findViewById(R.id.action_text);
    }
}
