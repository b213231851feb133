/*
 * Shows one magazine source row with a thumbnail, a title and a subscribe icon whose glyph and
 * tint follow the source's subscribed flag. Whoever creates the holder must set the binding field
 * before bind is called. bind then attaches click listeners to both the whole row and the icon.
 */
package com.drasaren.news.ui.main.magazine.viewholder;

import magazine.MagazineSourceClickListener;

import app.news.TextBinder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drasaren.news.R;
import com.drasaren.news.databinding.ItemMagazineSourceBinding;
import com.drasaren.news.protocal.response.GetMagazineSourceResponse;

import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;

public class MagazineSourceViewHolder extends RecyclerView.ViewHolder {
    public static final int viewType = 0;
    public ItemMagazineSourceBinding binding;

    public MagazineSourceViewHolder(View convertView) {
        super(convertView);
    }

    /**
     * A subscribed source gets a check glyph tinted color_979797, any other source an add glyph
     * tinted yellow. Each call builds a new drawable.
     */
    public static IconicsDrawable createSubscribeIcon(Context context, boolean isSubscribe) {
        IconicsDrawable icon = new IconicsDrawable(context);
        if (isSubscribe) {
            icon.icon("gmd_check");
            icon.color(IconicsColor.colorList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_979797))));
        } else {
            icon.icon("gmd_add");
            icon.color(IconicsColor.colorList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.yellow))));
        }
        return icon;
    }

    public final void bind(Context context, GetMagazineSourceResponse.MagazineSources magazineSource) {
        ItemMagazineSourceBinding binding = this.binding;
        TextBinder.loadImage(binding.thumbnail, magazineSource.thumbnail);
        TextBinder.bindText(binding.title, magazineSource.title);
        binding.subscribeIcon.setIcon(createSubscribeIcon(context, magazineSource.isSubscribe));
        // Both listeners are built from the same holder, context and source, but the arguments
        // come in a different order, so the row and the icon use different constructors.
        MagazineSourceClickListener containerListener = new MagazineSourceClickListener(this, context, magazineSource);
        binding.container.setOnClickListener(containerListener);
        binding.subscribeIcon.setOnClickListener(new MagazineSourceClickListener(this, magazineSource, context));
    }
}
