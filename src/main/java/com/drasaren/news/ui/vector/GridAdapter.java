/*
 * Binds a grid section's child items to one of four holder kinds, chosen from the item's class and
 * the grid's style string. The constructor computes a shared static width from the display, used
 * only for video cards, which reuse the carousel's media card. The type number from
 * getItemViewType selects the layout and holder in onCreateViewHolder, and the holder class
 * selects the branch in onBindViewHolder. GridRecyclerView writes spanCount and forces a full
 * rebind when it changes. onViewRecycled unregisters from EventBus the checkbox holders that
 * onBindViewHolder registers.
 */
package com.drasaren.news.ui.vector;

import items.GridCheckboxClickListener;
import items.GridItemClickListener;

import app.news.DeviceIdProvider;
import app.news.TextBinder;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasaren.news.R;
import com.drasaren.news.protocal.model.ChannelVectorItem;
import com.drasaren.news.protocal.model.GridVectorItem;
import com.drasaren.news.protocal.model.MediaVectorItem;
import com.drasaren.news.protocal.model.VectorItem;
import com.drasaren.news.protocal.model.VideoVectorItem;
import com.drasaren.news.protocal.response.GetMagazineSourceResponse;
import com.drasaren.news.ui.customview.MagazineSubscribeButton;
import com.drasaren.news.ui.vector.view.holder.CarouseChannelViewHolder;
import com.drasaren.news.ui.vector.view.holder.CarouselMediaViewHolder;
import com.drasaren.news.ui.vector.view.holder.EmptyViewHolder;
import com.drasaren.news.ui.vector.view.holder.GridCheckboxMediaViewHolder;
import com.drasaren.news.ui.vector.view.holder.GridMediaViewHolder;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list from the grid item; a null list yields zero items, and the type and bind callbacks
     * return early.
     */
    public final List items;
    public final GridVectorItem gridItem;
    public final Context context;
    public static int screenSize = 0;
    /**
     * Static, so every GridAdapter shares the value last computed; with screenSize 1080 and a 48
     * px margin it is (int)((1080 − 144) / 2.1) = 445.
     */
    public static int gridItemWidth = 0;
    /**
     * Last span count pushed in by GridRecyclerView. It starts at 0, and a grid layout has at
     * least one span, so the first sync always differs and triggers notifyDataSetChanged.
     */
    public int spanCount;

    public GridAdapter(Context context, GridVectorItem gridItem) {
        this.context = context;
        this.gridItem = gridItem;
        this.items = gridItem.getItems();

        // The context must be an Activity, because it is cast to one to read display metrics.
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenSize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        final int peek = DeviceIdProvider.dimen(context, R.dimen.content_horizontal_margin);
        gridItemWidth = (int) ((screenSize - (3 * peek)) / 2.1);
    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final int getItemViewType(int position) {
        if(items == null) return -1;

        VectorItem vectorItem = (VectorItem) items.get(position);
        // The tab page is stamped here because RecyclerView asks for a position's view type before
        // it creates or binds a holder, so the item already carries the page when bound.
        vectorItem.setTabPage(gridItem.getTabPage());

        // Videos are tested first, so they always get type 3 and the carousel media card, whatever
        // the grid style.
        if (vectorItem instanceof VideoVectorItem) {
            return 3;
        }

        if (vectorItem instanceof MediaVectorItem) {
            // Other media items follow the style: compact → 1, channelCheckbox → 4, anything else
            // → 2. Non-media items get -1 and the empty layout.
            String style = gridItem.getStyle();
            switch (style) {
                case "compact":
                    return 1;
                case "channelCheckbox":
                    return 4;
                default:
                    return 2;
            }
        }

        return -1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items==null) return;

        VectorItem vectorItem = (VectorItem) items.get(position);

        // Compact and standard items both bind through GridMediaViewHolder; the style only chose
        // which layout was inflated.
        if (holder instanceof GridMediaViewHolder) {
            GridMediaViewHolder mediaHolder = (GridMediaViewHolder) holder;
            MediaVectorItem item = (MediaVectorItem) vectorItem;
            TextBinder.loadImage(mediaHolder.thumbnail, item.getThumbnail());
            TextBinder.setText(mediaHolder.titleView, item.getMainTitle());
            TextBinder.setText(mediaHolder.subtitleView, item.getSubTitle());
            TextBinder.setText(mediaHolder.timeView, item.getCreatedTimeString(mediaHolder.context));
            View subscriptLayout = mediaHolder.badgeView;
            // The badge is shown only for a non-empty subscript and hidden otherwise, so a reused
            // holder does not keep an earlier badge.
            if (!item.getSubscript().isEmpty()) {
                subscriptLayout.setVisibility(View.VISIBLE);
                TextBinder.setText(mediaHolder.badgeView, item.getSubscript());
            } else {
                subscriptLayout.setVisibility(View.GONE);
            }
            // GridItemClickListener gets 0 for videos and 1 for channels; other media classes get
            // no listener set here.
            if (item instanceof VideoVectorItem) {
                mediaHolder.itemView.setOnClickListener(new GridItemClickListener(mediaHolder, item, 0));
            } else if (item instanceof ChannelVectorItem) {
                mediaHolder.itemView.setOnClickListener(new GridItemClickListener(mediaHolder, item, 1));
            }

        } else if (holder instanceof CarouselMediaViewHolder) {
            ((CarouselMediaViewHolder) holder).bind((MediaVectorItem) vectorItem, gridItemWidth);

        } else if (holder instanceof GridCheckboxMediaViewHolder) {
            GridCheckboxMediaViewHolder checkboxHolder = (GridCheckboxMediaViewHolder) holder;
            MediaVectorItem item = (MediaVectorItem) vectorItem;
            // Paired with the unregister in onViewRecycled; a holder bound again in place is
            // registered already.
            if (!EventBus.getDefault().isRegistered(checkboxHolder)) EventBus.getDefault().register(checkboxHolder);
            TextView titleView = checkboxHolder.titleView;
            ImageView thumbnailView = checkboxHolder.imageView;
            // The channel branch is picked by the item's type string, not its class, and then
            // casts to ChannelVectorItem, so an item typed "channel" of another class fails with a
            // ClassCastException.
            if (Objects.equals(item.getType(), "channel")) {
                ChannelVectorItem channelItem = (ChannelVectorItem) item;
                TextBinder.loadImage(thumbnailView, channelItem.getThumbnail());
                TextBinder.setText(titleView, channelItem.getTitle());
                // A fresh MagazineSources replaces the holder's previous one on every bind; its
                // isSubscribe is looked up through DeviceIdProvider and passed to
                // updateSubscribeState.
                checkboxHolder.source = new GetMagazineSourceResponse.MagazineSources();
                checkboxHolder.source._id = channelItem.getId();
                checkboxHolder.source.title = channelItem.getTitle();
                checkboxHolder.source.itemCount = channelItem.getItemCount();
                checkboxHolder.source.thumbnail = channelItem.getThumbnail();
                checkboxHolder.source.ref = channelItem.getRef();
                GetMagazineSourceResponse.MagazineSources source = checkboxHolder.source;
                source.isSubscribe = DeviceIdProvider.isSubscribed(source);
                checkboxHolder.updateSubscribeState(checkboxHolder.source.isSubscribe);
            } else {
                TextBinder.loadImage(thumbnailView, item.getThumbnail());
                TextBinder.setText(titleView, item.getMainTitle());
            }
            checkboxHolder.container.setOnClickListener(new GridCheckboxClickListener(checkboxHolder, item));
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unlike CarouselAdapter, the inflater comes from the adapter's own context rather than
        // the parent view's.
        final LayoutInflater inflater = LayoutInflater.from(context);

        View view;

        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.grid_item_compact, parent, false);
                return new GridMediaViewHolder(view);

            case 2:
                view = inflater.inflate(R.layout.grid_item_standard, parent, false);
                return new GridMediaViewHolder(view);

            case 3:
                // Type 3 reuses the carousel media layout and holder, which onBindViewHolder sizes
                // to gridItemWidth.
                view = inflater.inflate(R.layout.carousel_item_media, parent, false);
                return new CarouselMediaViewHolder(view);

            case 4:
                view = inflater.inflate(R.layout.grid_item_channel_checkbox, parent, false);
                return new GridCheckboxMediaViewHolder(view);

            default:
                view = inflater.inflate(R.layout.vectoritem_empty, parent, false);
                return new EmptyViewHolder(view);
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        // Handles the same holder types as CarouselAdapter.onViewRecycled, plus the checkbox
        // holder that onBindViewHolder registers.
        if (holder instanceof CarouselMediaViewHolder) {
            CarouselMediaViewHolder mediaHolder = (CarouselMediaViewHolder) holder;
            mediaHolder.item = null;
            EventBus.getDefault().unregister(mediaHolder);
        } else if (holder instanceof CarouseChannelViewHolder) {
            MagazineSubscribeButton subscribeButton = ((CarouseChannelViewHolder) holder).subscribeButton;
            EventBus.getDefault().unregister(subscribeButton);
            subscribeButton.magazineSources = null;
        } else if (holder instanceof GridCheckboxMediaViewHolder) {
            EventBus.getDefault().unregister(holder);
        }
    }
}
