/*
 * Binds a carousel's child items to cards, choosing the card layout from the carousel's style
 * string and each item's class. The constructor measures the display and fills the static width
 * fields that onBindViewHolder reads when sizing cards. Because those fields are static, each new
 * adapter overwrites the values that every other instance reads. getItemViewType picks a number,
 * onCreateViewHolder maps that number to a layout and holder class, and onBindViewHolder branches
 * on the holder class, so the three must stay in step. onViewRecycled undoes the EventBus
 * registration and references a holder keeps between binds.
 */
package com.drasaren.news.ui.vector;

import app.vector.listeners.CarouselBannerClickListener;
import app.vector.listeners.ChannelItemClickListener;
import app.vector.listeners.VideoItemClickListener;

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

import app.listeners.ActionClickListener;

import com.drasaren.news.R;
import com.drasaren.news.protocal.model.CarouselVectorItem;
import com.drasaren.news.protocal.model.ChannelVectorItem;
import com.drasaren.news.protocal.model.IaaVectorItem;
import com.drasaren.news.protocal.model.MediaVectorItem;
import com.drasaren.news.protocal.model.VectorItem;
import com.drasaren.news.protocal.model.VideoVectorItem;
import com.drasaren.news.protocal.response.GetMagazineSourceResponse;
import com.drasaren.news.ui.customview.MagazineSubscribeButton;
import com.drasaren.news.ui.vector.view.holder.CarouseChannelViewHolder;
import com.drasaren.news.ui.vector.view.holder.CarouselBannerViewHolder;
import com.drasaren.news.ui.vector.view.holder.CarouselMediaViewHolder;
import com.drasaren.news.ui.vector.view.holder.EmptyViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CarouselAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list taken from the carousel at construction; entries are cast to VectorItem when read,
     * and a null list makes the adapter report zero items.
     */
    public final List items;
    public final CarouselVectorItem carouselItem;
    public final Context context;
    /**
     * Shorter side of the display in pixels, so card sizes do not change with orientation; banner
     * heights are also derived from it.
     */
    public static int screenSize = 0;
    public static int singleItemWidth = 0;
    public static int largeItemWidth = 0;
    public static int mediaItemWidth = 0;
    public static int channelItemWidth = 0;

    public CarouselAdapter(Context context, CarouselVectorItem carouselItem) {
        this.context = context;
        this.carouselItem = carouselItem;
        this.items = carouselItem.getItems();

        // The context is cast to Activity to read display metrics, so the adapter must be created
        // with an Activity or construction fails with a ClassCastException.
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenSize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        final int peek = DeviceIdProvider.dimen(context, R.dimen.content_horizontal_margin);
        // With screenSize 1080 and a 48 px margin, single = 1080 − 96 = 984, large = (int)(984 /
        // 1.1) = 894, and media and channel = (int)((1080 − 144) / 2.1) = (int)445.7 = 445.
        singleItemWidth = screenSize - (2 * peek);
        largeItemWidth = (int) (singleItemWidth / 1.1);
        mediaItemWidth = channelItemWidth = (int) ((screenSize - (3 * peek)) / 2.1);
    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // Returning -1 sends onCreateViewHolder to its default branch, the empty layout; any item
        // the style does not accept gets the same result.
        if(items == null) return -1;

        Object listItem = items.get(position);
        VectorItem vectorItem = (VectorItem) listItem;
        String style = carouselItem.getStyle();

        // Numbers must match onCreateViewHolder: 3 banner, 1 large media, 4 channel-style
        // highlight card, 2 standard media card. Only the banner style accepts IaaVectorItem;
        // every other style accepts only MediaVectorItem.
        switch (style) {
            case "banner":
                if (listItem instanceof MediaVectorItem || listItem instanceof IaaVectorItem) {
                    return 3;
                }
                break;

            case "large":
                if (vectorItem instanceof MediaVectorItem) {
                    return 1;
                }
                break;

            case "highlight":
                if (vectorItem instanceof MediaVectorItem) {
                    return 4;
                }
                break;

            default:
                if (vectorItem instanceof MediaVectorItem) {
                    return 2;
                }
                break;
        }

        return -1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items == null) return;

        VectorItem vectorItem = (VectorItem) items.get(position);
        // Each child takes its carousel's tab page before binding, so later reads of
        // item.getTabPage(), such as the subscribe button's bind, carry the carousel's page.
        vectorItem.setTabPage(carouselItem.getTabPage());

        // Highlight cards are set to channelItemWidth and their image to a third of it, for
        // example 445 → 148 px.
        if (holder instanceof CarouseChannelViewHolder) {
            final int width = channelItemWidth;
            CarouseChannelViewHolder viewHolder = (CarouseChannelViewHolder) holder;
            MediaVectorItem item = (MediaVectorItem) vectorItem;

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
            params.width = width;
            viewHolder.itemView.setLayoutParams(params);

            ImageView channelImage = viewHolder.channelImage;
            ViewGroup.LayoutParams imageParams = channelImage.getLayoutParams();
            // The image params are changed in place rather than passed to setLayoutParams, so
            // requestLayout is what makes the new width take effect.
            imageParams.width = width/3;
            channelImage.requestLayout();
            TextBinder.loadImage(channelImage, item.getThumbnail());

            // The main title is set first; for a ChannelVectorItem it is overwritten just below by
            // the channel title.
            TextBinder.setText(viewHolder.titleView, item.getMainTitle());

            if (item instanceof VideoVectorItem) {
                viewHolder.itemView.setOnClickListener(new VideoItemClickListener((VideoVectorItem) item, context, 0));

            } else if (item instanceof ChannelVectorItem) {
                ChannelVectorItem channelItem = (ChannelVectorItem) item;
                TextBinder.setText(viewHolder.titleView, channelItem.getTitle());
                // A MagazineSources record is built from the channel fields for the subscribe
                // button; isSubscribe is looked up through DeviceIdProvider on every bind rather
                // than read from the item.
                GetMagazineSourceResponse.MagazineSources source = new GetMagazineSourceResponse.MagazineSources();
                source._id = channelItem.getId();
                source.title = channelItem.getTitle();
                source.itemCount = channelItem.getItemCount();
                source.thumbnail = channelItem.getThumbnail();
                source.ref = channelItem.getRef();
                source.isSubscribe = DeviceIdProvider.isSubscribed(source);
                viewHolder.subscribeButton.bind(source, item.getTabPage());
                viewHolder.itemView.setOnClickListener(new ChannelItemClickListener((ChannelVectorItem) item, context, 0));
            }

        } else if (holder instanceof CarouselMediaViewHolder) {
            final int width;
            // In the large style a lone item takes the full single width, while two or more items
            // each get 1/1.1 of it (984 → 894 px in the example above); other styles reaching this
            // holder use mediaItemWidth.
            if (carouselItem.getStyle().equals("large")) {
                width = (items.size()==1) ? singleItemWidth : largeItemWidth;
            } else {
                width = mediaItemWidth;
            }

            ((CarouselMediaViewHolder) holder).bind((MediaVectorItem) vectorItem, width);

        } else if (holder instanceof CarouselBannerViewHolder) {
            CarouselBannerViewHolder viewHolder = (CarouselBannerViewHolder) holder;

            // banner height follows the aspect ratio, which is kept at 0.5 or above
            double aspectRatio = Math.min(Math.max(carouselItem.getAspectRatio(), 0.5), screenSize);
            ViewGroup.MarginLayoutParams bannerParams = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
            // Height is screenSize over the clamped ratio, and the upper bound keeps it at 1 px or
            // more: with screenSize 1080 a ratio of 2 gives 540 px, while 0.3 is raised to 0.5 and
            // gives 2160 px.
            bannerParams.height = (int) (screenSize / aspectRatio);
            viewHolder.itemView.setLayoutParams(bannerParams);

            TextView titleView = viewHolder.titleView;
            TextView descriptionView = viewHolder.descriptionView;
            TextView actionText = viewHolder.actionText;

            View overlay = viewHolder.overlay;
            ImageView bannerImage = viewHolder.bannerImage;
            View shadow = viewHolder.shadow;

            // Title, description and overlay are hidden first because holders are reused; each
            // comes back below only if this item's data leaves it visible after setText.
            titleView.setVisibility(View.GONE);
            descriptionView.setVisibility(View.GONE);
            overlay.setVisibility(View.GONE);

            if (vectorItem instanceof IaaVectorItem) {
                IaaVectorItem item = (IaaVectorItem) vectorItem;
                TextBinder.loadImage(bannerImage, item.getImageURL());

                TextBinder.setText(titleView, item.getTitle());
                // The overlay follows the title's visibility after setText, and IaaVectorItem
                // banners never show the subscript shadow.
                if (titleView.getVisibility() == View.VISIBLE) overlay.setVisibility(View.VISIBLE);
                shadow.setVisibility(View.GONE);
                viewHolder.itemView.setOnClickListener(new ActionClickListener(6, (IaaVectorItem) vectorItem, context));

            } else if (vectorItem instanceof MediaVectorItem) {
                MediaVectorItem item = (MediaVectorItem) vectorItem;
                TextBinder.loadImage(bannerImage, item.getThumbnail());

                TextBinder.setText(titleView, item.getMainTitle());
                TextBinder.setText(descriptionView, item.getSubTitle());

                if (titleView.getVisibility() == View.VISIBLE ||
                        descriptionView.getVisibility() == View.VISIBLE) {
                    overlay.setVisibility(View.VISIBLE);
                }
                // A non-empty subscript shows the shadow and fills actionText; otherwise the
                // shadow is hidden so a reused holder does not keep showing an earlier subscript.
                if (!item.getSubscript().isEmpty()) {
                    shadow.setVisibility(View.VISIBLE);
                    TextBinder.setText(actionText, item.getSubscript());
                } else {
                    shadow.setVisibility(View.GONE);
                }

                // Videos pass 0 and channels pass 1 to CarouselBannerClickListener; a
                // MediaVectorItem of any other class gets no listener set by this method.
                if (vectorItem instanceof VideoVectorItem) {
                    viewHolder.itemView.setOnClickListener(new CarouselBannerClickListener((MediaVectorItem) vectorItem, context, 0));

                } else if (vectorItem instanceof ChannelVectorItem) {
                    viewHolder.itemView.setOnClickListener(new CarouselBannerClickListener((MediaVectorItem) vectorItem, context, 1));
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view;

        // Each case mirrors a number from getItemViewType; types 1 and 2 share
        // CarouselMediaViewHolder and differ only in layout, and -1 or any other number falls to
        // the empty holder.
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.carousel_item_large, parent, false);
                return new CarouselMediaViewHolder(view);

            case 2:
                view = inflater.inflate(R.layout.carousel_item_media, parent, false);
                return new CarouselMediaViewHolder(view);

            case 4:
                view = inflater.inflate(R.layout.carousel_item_channel, parent, false);
                return new CarouseChannelViewHolder(view);

            case 3:
                view = inflater.inflate(R.layout.carousel_item_banner, parent, false);
                return new CarouselBannerViewHolder(view);

            default:
                view = inflater.inflate(R.layout.vectoritem_empty, parent, false);
                return new EmptyViewHolder(view);
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        // Media holders drop their item reference and leave the default EventBus, so a recycled
        // holder stops receiving events for the item it last showed.
        if (holder instanceof CarouselMediaViewHolder) {
            CarouselMediaViewHolder mediaHolder = (CarouselMediaViewHolder) holder;
            mediaHolder.item = null;
            EventBus.getDefault().unregister(mediaHolder);
        } else if (holder instanceof CarouseChannelViewHolder) {
            // For channel cards it is the subscribe button, not the holder, that is unregistered,
            // and its magazineSources is cleared before the holder is bound again.
            MagazineSubscribeButton subscribeButton = ((CarouseChannelViewHolder) holder).subscribeButton;
            EventBus.getDefault().unregister(subscribeButton);
            subscribeButton.magazineSources = null;
        }
    }
}
