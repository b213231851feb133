/*
 * Feeds a RecyclerView with a flat list of typed feed items (dividers, media rows, carousels,
 * grids, a native ad slot, magazine lists and channel profiles), picking a holder layout per item
 * class and binding each kind in its own branch. getItemViewType maps an item to a small integer,
 * onCreateViewHolder inflates the matching layout for that integer, and onBindViewHolder
 * dispatches on the holder class. Bind and recycle work in pairs: a carousel's scroll position is
 * saved per adapter position on recycle and restored on the next bind, and EventBus registrations
 * and per-bind styling are undone in onViewRecycled. addItems either appends a page or, for
 * position 0, replaces the whole list.
 */
package com.drasaren.news.ui.vector;

import app.callbacks2.AppLovinHolder;

import app.listeners.ActionClickListener;

import app.vector.listeners.ChannelItemClickListener;
import ui.CommentCallback;
import app.vector.listeners.DividerMoreClickListener;
import app.vector.listeners.VideoItemClickListener;

import app.news.DeviceIdProvider;
import app.news.SocialUtils;
import app.news.TextBinder;

import app.reward2.RewardAndLikeHandler;

import app.click.ViewClickHandler;

import carousel.CarouselScrollState;

import nativeads.AdUnitState;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.flurry.sdk.NativeAdUnit;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.IconicsSize;
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial;
import com.mikepenz.iconics.view.IconicsImageView;
import com.drasaren.news.R;
import com.drasaren.news.databinding.VectoritemMagazineBinding;
import com.drasaren.news.databinding.VectoritemProfileBinding;
import com.drasaren.news.databinding.ViewTopFlexibleBinding;
import com.drasaren.news.protocal.model.AdVectorItem;
import com.drasaren.news.protocal.model.CarouselVectorItem;
import com.drasaren.news.protocal.model.ChannelVectorItem;
import com.drasaren.news.protocal.model.DividerVectorItem;
import com.drasaren.news.protocal.model.GridVectorItem;
import com.drasaren.news.protocal.model.MagazineVectorItem;
import com.drasaren.news.protocal.model.MediaVectorItem;
import com.drasaren.news.protocal.model.TabPage;
import com.drasaren.news.protocal.model.VectorItem;
import com.drasaren.news.protocal.model.VideoVectorItem;
import com.drasaren.news.protocal.response.GetMagazineSourceResponse;
import com.drasaren.news.ui.classes.MbNewsLinearSnapHelper;
import com.drasaren.news.ui.customview.MagazineSubscribeButton;
import com.drasaren.news.ui.main.SettingsClickListener;
import com.drasaren.news.ui.vector.view.holder.AdViewHolder;
import com.drasaren.news.ui.vector.view.holder.CarouselViewHolder;
import com.drasaren.news.ui.vector.view.holder.ChannelProfileViewHolder;
import com.drasaren.news.ui.vector.view.holder.DividerViewHolder;
import com.drasaren.news.ui.vector.view.holder.EmptyViewHolder;
import com.drasaren.news.ui.vector.view.holder.GridViewHolder;
import com.drasaren.news.ui.vector.view.holder.MagazineListViewHolder;
import com.drasaren.news.ui.vector.view.holder.MediaViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class VectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set from outside the adapter; every bind copies it into the item being bound, so a change
     * takes effect for rows as they are bound again.
     */
    public TabPage tabPage;
    public final Context context;
    /**
     * The adapter's own backing list; addItems copies incoming elements into it rather than
     * keeping the caller's list.
     */
    public final ArrayList<VectorItem> items;
    /**
     * Carousel scroll states keyed by adapter position, written in onViewRecycled and read in
     * onBindViewHolder; cleared whenever the list is replaced.
     */
    public final ArrayMap<Integer, CarouselScrollState> carouselScrollStates;

    public VectorAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        carouselScrollStates = new ArrayMap<>();
    }

    /**
     * Position is only tested against 0: zero means replace everything, any other value appends at
     * the end. A null or empty list returns before that test, so addItems(0, empty) leaves the
     * current rows and saved carousel states in place.
     */
    public final void addItems(int position, List<VectorItem> items) {
        if (items == null || items.size() == 0) return;
        // The saved carousel states are cleared together with the items because they are keyed by
        // position and would otherwise be restored onto unrelated rows of the new list.
        if(position == 0) {
            carouselScrollStates.clear();
            this.items.clear();
            notifyDataSetChanged();
        }
        // The insert range starts at the old size; for example with 5 rows, adding 2 appends at
        // indices 5 and 6 and notifies the range (5, 2). After a reset the old size is 0.
        int index = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(index, items.size());
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The integers returned here are the keys onCreateViewHolder switches on, so both methods
        // must change together. Order matters: a channel item only gets type 7 when its style is
        // exactly "profile"; otherwise it falls through to the later checks. Any unmatched class
        // yields -1, which onCreateViewHolder turns into an empty row.
        VectorItem item = items.get(position);
        if (item instanceof DividerVectorItem) {
            return 1;
        } else if (item instanceof ChannelVectorItem && ((ChannelVectorItem) item).getStyle().equals("profile")) {
            return 7;
        } else if (item instanceof MediaVectorItem) {
            return 2;
        } else if (item instanceof CarouselVectorItem) {
            return 3;
        } else if (item instanceof GridVectorItem) {
            return 4;
        } else if (item instanceof AdVectorItem) {
            return 5;
        } else if (item instanceof MagazineVectorItem) {
            return 6;
        } else {
            return -1;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VectorItem currentItem = items.get(position);
        // Runs on every bind, so items always carry the tabPage current at bind time, including
        // rows bound before tabPage was set.
        currentItem.setTabPage(tabPage);

        // Decides whether a row gets extra top spacing. Position 0 and any row directly after a
        // divider get none; a carousel after any other row always gets it; every other row gets it
        // only when its getType() differs from the previous row's. For example media, media, grid
        // gives false, false, true.
        boolean isFirstOfType;

        if (position == 0 || items.isEmpty()) {
            isFirstOfType = false;
        } else {
            VectorItem previousItem = items.get(position - 1);
            currentItem = items.get(position);
            if (previousItem instanceof DividerVectorItem) {
                isFirstOfType = false;
            } else {
                if (currentItem instanceof CarouselVectorItem) {
                    isFirstOfType = true;
                } else {
                    isFirstOfType = !Objects.equals(currentItem.getType(), previousItem.getType());
                }
            }
        }

        if (holder instanceof DividerViewHolder) {
            /* Divider item */
            DividerViewHolder dividerHolder = (DividerViewHolder) holder;
            DividerVectorItem item = (DividerVectorItem) currentItem;
            boolean isFirst = position == 0;

            TextBinder.setText(dividerHolder.titleView, item.getTitle());
            // Hidden first and shown again only when a click target is built below, so a recycled
            // holder never keeps the button from an earlier item.
            dividerHolder.moreButton.setVisibility(View.GONE);

            // Hide the top space for the first item, make it taller for highlighted dividers
            if (isFirst) {
                dividerHolder.topSpace.setVisibility(View.GONE);
            } else {
                LinearLayout.LayoutParams spaceParams = (LinearLayout.LayoutParams) dividerHolder.topSpace.getLayoutParams();
                int defaultHeight = DeviceIdProvider.dpToPx(context, 36);
                // 48dp for "highlight" dividers, 36dp otherwise; the space is rebuilt with the
                // existing width each time because the same holder may have been hidden as the
                // first row before.
                int spaceHeight = item.getStyle().equals("highlight") ? DeviceIdProvider.dpToPx(context, 48) : defaultHeight;
                dividerHolder.topSpace.setLayoutParams(new LinearLayout.LayoutParams(spaceParams.width, spaceHeight));
                dividerHolder.topSpace.setVisibility(View.VISIBLE);
            }

            DividerVectorItem.More more = item.getMore();
            if (more != null) {
                // Because && binds tighter than ||, this reads as (icon is "arrow") or (type is a
                // scheme): either gives the 22dp large arrow with the text made INVISIBLE so it
                // still takes space; any other case gets the 14dp small arrow and a visible label.
                if (!more.getIcon().isEmpty() && more.getIcon().equals("arrow") || more.type.equals(DividerVectorItem.More.TYPE_SCHEME)) {
                    ViewGroup.MarginLayoutParams iconParams = (ConstraintLayout.LayoutParams) dividerHolder.moreIconView.getLayoutParams();
                    iconParams.height = DeviceIdProvider.dpToPx(context, 22);
                    iconParams.width = DeviceIdProvider.dpToPx(context, 22);
                    dividerHolder.moreIconView.setLayoutParams(iconParams);
                    dividerHolder.moreIconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_more_arrow_large));
                    dividerHolder.moreTextView.setVisibility(View.INVISIBLE);
                } else {
                    ViewGroup.MarginLayoutParams iconParams = (ConstraintLayout.LayoutParams) dividerHolder.moreIconView.getLayoutParams();
                    iconParams.height = DeviceIdProvider.dpToPx(context, 14);
                    iconParams.width = DeviceIdProvider.dpToPx(context, 14);
                    dividerHolder.moreIconView.setLayoutParams(iconParams);
                    dividerHolder.moreIconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_more_arrow_small));
                    dividerHolder.moreTextView.setVisibility(View.VISIBLE);
                    // An empty title falls back to the default string resource, so the label is
                    // never blank.
                    if (!more.getTitle().isEmpty()) {
                        dividerHolder.moreTextView.setText(more.getTitle());
                    } else {
                        dividerHolder.moreTextView.setText(R.string.divider_more);
                    }
                }

                // Attach click listener depending on the target of "more"
                View.OnClickListener moreListener;
                // Each target type needs its own non-empty fields: a vector target needs ref, a
                // section target needs both ref and vectorId, a scheme target needs scheme. If the
                // required fields are missing or empty, no listener is made and the more button
                // stays hidden.
                if (more.type.equals(DividerVectorItem.More.TYPE_VECTOR) && more.ref != null && !more.ref.isEmpty()) {
                    moreListener = new DividerMoreClickListener(more, item, 0);
                } else if (more.type.equals(DividerVectorItem.More.TYPE_SECTION) && more.ref != null
                        && more.vectorId != null && !more.ref.isEmpty() && !more.vectorId.isEmpty()) {
                    moreListener = new DividerMoreClickListener(more, item, 1);
                } else if (more.type.equals(DividerVectorItem.More.TYPE_SCHEME) && more.scheme != null
                        && !more.scheme.isEmpty()) {
                    moreListener = new ActionClickListener(9, context, more);
                } else {
                    moreListener = null;
                }
                if (moreListener != null) {
                    dividerHolder.moreButton.setVisibility(View.VISIBLE);
                    dividerHolder.moreButton.setOnClickListener(moreListener);
                }
            }

            // Only set here for highlighted dividers; onViewRecycled paints the container
            // transparent again, so a reused holder does not keep the highlight.
            if (item.getStyle().equals("highlight")) {
                int color = ContextCompat.getColor(dividerHolder.rootView.getContext(), R.color.highlightColor);
                dividerHolder.container.setBackgroundColor(color);
            }

            // The "small" style swaps which of the two title views is visible; both stay in the
            // layout, INVISIBLE keeping their space.
            if (item.getStyle().equals("small")) {
                TextBinder.setText(dividerHolder.smallTitleView, item.getTitle());
                dividerHolder.titleView.setVisibility(View.INVISIBLE);
                dividerHolder.smallTitleView.setVisibility(View.VISIBLE);
            } else {
                dividerHolder.titleView.setVisibility(View.VISIBLE);
                dividerHolder.smallTitleView.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof MediaViewHolder) {
            /* Media item */
            MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
            MediaVectorItem item = (MediaVectorItem) currentItem;

            // Attach context and item to the holder
            mediaViewHolder.context = context;
            mediaViewHolder.item = item;
            // Paired with the unregister in onViewRecycled; a holder bound again in place is
            // registered already.
            if (!EventBus.getDefault().isRegistered(mediaViewHolder)) EventBus.getDefault().register(mediaViewHolder);

            //Add margin if needed
            if (isFirstOfType) {
                mediaViewHolder.topSpace.setVisibility(View.VISIBLE);
            } else {
                mediaViewHolder.topSpace.setVisibility(View.GONE);
            }

            // Parse data into view
            TextBinder.loadImage(mediaViewHolder.thumbnail, item.getThumbnail());
            TextBinder.setText(mediaViewHolder.titleView, item.getMainTitle());
            TextBinder.setText(mediaViewHolder.subtitleView, item.getSubTitle());
            try {
                // The fallback writes the item's own message and like counts, used both when the
                // helper returns false and when it throws.
                if (!SocialUtils.updateMediaCommentCounter(mediaViewHolder.commentCounter, item)) {
                    mediaViewHolder.commentCounter.setMessageCount(item.getComment().messageCount);
                    mediaViewHolder.commentCounter.setLikeCount(item.getComment().likeCount, item.getComment().getUserLikeThread());
                }
            } catch (Exception ex) {
                mediaViewHolder.commentCounter.setMessageCount(item.getComment().messageCount);
                mediaViewHolder.commentCounter.setLikeCount(item.getComment().likeCount, item.getComment().getUserLikeThread());
            }
            String timeText = item.getCreatedTimeString(context);
            // A separator (space, bullet, space) is appended to the time only when both the
            // subtitle and the time text are non-empty; for example "3h" becomes "3h • ", and an
            // empty time stays empty.
            if (!item.getSubTitle().isEmpty() && !timeText.isEmpty()) {
                timeText += " " + "\u2022" + " ";
            }
            TextBinder.setText(mediaViewHolder.timeView, timeText);
            if (!item.getSubscript().isEmpty()) {
                mediaViewHolder.subscriptContainer.setVisibility(View.VISIBLE);
                TextBinder.setText(mediaViewHolder.subscriptView, item.getSubscript());
            } else {
                mediaViewHolder.subscriptContainer.setVisibility(View.GONE);
            }

            // The counter row is shown only for video items that carry no coupon info; every other
            // media item hides it, though its listeners are still set below.
            if (item instanceof VideoVectorItem && item.getCouponInfo() == null) {
                mediaViewHolder.commentCounter.setVisibility(View.VISIBLE);
            } else {
                mediaViewHolder.commentCounter.setVisibility(View.GONE);
            }

            // Attach click listener
            if (item instanceof VideoVectorItem) {
                mediaViewHolder.itemView.setOnClickListener(new VideoItemClickListener((VideoVectorItem) item, context, 1));
            } else if (item instanceof ChannelVectorItem) {
                mediaViewHolder.itemView.setOnClickListener(new ChannelItemClickListener((ChannelVectorItem) item, context, 1));
            }

            // The comment and like handlers are built from the same CommentCallback class with a
            // different second argument, and new instances are made on each bind so they always
            // refer to the current item.
            mediaViewHolder.commentCounter.setOnCommentClickListener(new CommentCallback(item, context, 0));
            mediaViewHolder.commentCounter.likeListener = new CommentCallback(item, context, 1);
            mediaViewHolder.commentCounter.rewardListener = new RewardAndLikeHandler(2, mediaViewHolder, item);
        } else if (holder instanceof CarouselViewHolder) {
            /* Carousel item */
            // Scroll state saved in onViewRecycled for this adapter position. A carousel with no
            // saved state starts at page 0, offset 0.
            CarouselScrollState carouselScrollState = carouselScrollStates.get(position);

            // With no saved state both values start at 0, so a carousel seen for the first time
            // opens at its first page.
            int scrollPosition = carouselScrollState != null ? carouselScrollState.position : 0;
            int scrollOffset = carouselScrollState != null ? carouselScrollState.offset : 0;

            CarouselViewHolder carouselViewHolder = (CarouselViewHolder) holder;
            CarouselVectorItem item = (CarouselVectorItem) currentItem;

            carouselViewHolder.item = item;
            String style = item.getStyle();

            //Add margin if needed
            if (isFirstOfType) {
                carouselViewHolder.topSpace.setVisibility(View.VISIBLE);
                carouselViewHolder.bottomSpace.setVisibility(View.VISIBLE);
            } else {
                carouselViewHolder.topSpace.setVisibility(View.GONE);
                carouselViewHolder.bottomSpace.setVisibility(View.GONE);
            }

            // A fresh CarouselAdapter is created on every bind, so the inner list always reflects
            // the current item.
            CarouselAdapter carouselAdapter = new CarouselAdapter(carouselViewHolder.context, item);
            carouselViewHolder.recyclerView.setAdapter(carouselAdapter);
            // Removed unconditionally before the optional add so that binding the same holder
            // repeatedly never stacks the decoration twice; "banner" carousels end up with none.
            carouselViewHolder.recyclerView.removeItemDecoration(carouselViewHolder.itemDecoration);
            if (!style.equals("banner")) {
                carouselViewHolder.recyclerView.addItemDecoration(carouselViewHolder.itemDecoration);
            }

            // The old helper is detached before any new one is attached; for styles other than
            // "large" and "banner" the recycler is left with no snapping.
            if (carouselViewHolder.snapHelper != null)
                carouselViewHolder.snapHelper.attachToRecyclerView(null);

            if (style.equals("large") || style.equals("banner")) {
                carouselViewHolder.snapHelper = new MbNewsLinearSnapHelper();
                carouselViewHolder.snapHelper.attachToRecyclerView(carouselViewHolder.recyclerView);
            }

            carouselViewHolder.indicatorContainer.setVisibility(View.GONE);
            // Dot indicators are built only for banners with more than one page, one 11dp dot with
            // 3dp padding per page; the container is hidden first and cleared before rebuilding,
            // so a rebind does not double the dots.
            if (style.equals("banner")) {
                int carouselAdapterItemCount = carouselAdapter.getItemCount();
                if (carouselAdapterItemCount > 1) {
                    carouselViewHolder.indicatorContainer.setVisibility(View.VISIBLE);
                    carouselViewHolder.indicatorContainer.removeAllViews();

                    for (int i = 0; i < carouselAdapterItemCount; i++) {
                        IconicsImageView indicator = new IconicsImageView(carouselViewHolder.context, null);
                        IconicsDrawable iconicsDrawable = new IconicsDrawable(carouselViewHolder.context);
                        iconicsDrawable.icon(GoogleMaterial.Icon.gmd_brightness_1);
                        iconicsDrawable.color(IconicsColor.colorList(ColorStateList.valueOf(carouselViewHolder.context.getResources().getColor(R.color.white_30))));
                        iconicsDrawable.padding(IconicsSize.px((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, carouselViewHolder.context.getResources().getDisplayMetrics())));
                        indicator.setIcon(iconicsDrawable);
                        int pix = DeviceIdProvider.dpToPx(carouselViewHolder.context, 11);
                        indicator.setLayoutParams(new RelativeLayout.LayoutParams(pix, pix));
                        indicator.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        indicator.setAdjustViewBounds(true);
                        carouselViewHolder.indicatorContainer.addView(indicator);

                    }
                }
            }

            if (style.equals("highlight")) {
                carouselViewHolder.recyclerView.setBackgroundColor(ContextCompat.getColor(carouselViewHolder.context, R.color.highlightColor));
                carouselViewHolder.bottomSpace.setBackgroundColor(ContextCompat.getColor(carouselViewHolder.context, R.color.highlightColor));
            } else {
                carouselViewHolder.recyclerView.setBackgroundColor(ContextCompat.getColor(carouselViewHolder.context, android.R.color.transparent));
                // For non-highlight styles this hides bottomSpace even when isFirstOfType made it
                // visible above, so the bottom space only shows on highlight carousels that are
                // first of their type.
                carouselViewHolder.bottomSpace.setVisibility(View.GONE);
            }

            // Restore the scroll state of the carousel
            carouselViewHolder.layoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
            // A negative saved offset means the page before the saved one is partly scrolled off;
            // the indicator index is moved back one. For example position 2 with offset -30
            // scrolls to page 2 but updates the indicators for page 1.
            if (scrollOffset < 0) scrollPosition -= 1;
            carouselViewHolder.updateIndicators(scrollPosition);
            // Auto-rotation starts only for a positive interval; onViewRecycled removes the rotate
            // callback, so each bind restarts it.
            int rotateInterval = carouselViewHolder.item.getRotateInterval();
            if ( rotateInterval > 0 ) {
                carouselViewHolder.startAutoRotate();
            }
        } else if (holder instanceof GridViewHolder) {
            /* Grid item */
            GridViewHolder gridViewHolder = (GridViewHolder) holder;
            GridVectorItem item = (GridVectorItem) currentItem;

            // Add vertical space at the top if needed
            if (isFirstOfType) {
                gridViewHolder.topSpace.setVisibility(View.VISIBLE);
            } else {
                gridViewHolder.topSpace.setVisibility(View.GONE);
            }

            // Like the carousel, a new GridAdapter is made per bind and the item's style is passed
            // to the recycler for rendering.
            GridAdapter gridAdapter = new GridAdapter(gridViewHolder.context, item);
            gridViewHolder.recyclerView.setAdapter(gridAdapter);
            gridViewHolder.recyclerView.setRenderStyle(item.getStyle());
        } else if (holder instanceof AdViewHolder) {
            /* Native ad */
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // Cleared first so a reused holder shows nothing when no ad view is available.
            adViewHolder.adContainer.removeAllViews();
            NativeAdUnit callbacks = AppLovinHolder.instance.nativeAdUnit;
            // The ad view comes from a shared holder rather than the item; any null along the
            // chain leaves the slot empty.
            View ad = (callbacks != null && callbacks.state != null) ? ((AdUnitState) callbacks.state).adView : null;
            if (ad != null) {
                // Detach the ad view from its previous parent
                if (ad.getParent() != null)
                    ((ViewGroup) ad.getParent()).removeView(ad);
                adViewHolder.adContainer.addView(ad);
            }
        } else if (holder instanceof MagazineListViewHolder) {
            /* Magazine item container */
            MagazineListViewHolder magazineHolder = (MagazineListViewHolder) holder;
            MagazineVectorItem item = (MagazineVectorItem) currentItem;
            // All magazine binding is done by the holder itself; the adapter only passes the
            // spacing decision along.
            magazineHolder.bind(context, item, isFirstOfType);

        } else if (holder instanceof ChannelProfileViewHolder) {
            ChannelProfileViewHolder bindingHolder = (ChannelProfileViewHolder) holder;
            ChannelVectorItem item = (ChannelVectorItem) currentItem;
            VectoritemProfileBinding profileBinding = bindingHolder.binding;
            if (isFirstOfType) {
                profileBinding.topFlexible.flexibleView.setVisibility(View.VISIBLE);
            } else {
                profileBinding.topFlexible.flexibleView.setVisibility(View.GONE);
            }

            //bind data
            TextBinder.loadImage(profileBinding.avatar, item.getThumbnail());
            TextBinder.setText(profileBinding.nameView, item.getTitle());
            // Without a profile URL both the link view and its divider are hidden.
            if (item.getProfileURL().isEmpty()) {
                profileBinding.subscribeDivider.setVisibility(View.GONE);
                profileBinding.profileView.setVisibility(View.GONE);
            } else {
                profileBinding.subscribeDivider.setVisibility(View.VISIBLE);
                profileBinding.profileView.setVisibility(View.VISIBLE);
            }
            // The subscribe button works with a magazine-source record, so one is built from the
            // channel item's id, title, count, thumbnail and ref, with the subscribed flag looked
            // up for that record before binding.
            GetMagazineSourceResponse.MagazineSources data = new GetMagazineSourceResponse.MagazineSources();
            data._id = item.getId();
            data.title = item.getTitle();
            data.itemCount = item.getItemCount();
            data.thumbnail = item.getThumbnail();
            data.ref = item.getRef();
            data.isSubscribe = DeviceIdProvider.isSubscribed(data);
            profileBinding.subscribeButton.bind(data, item.getTabPage());

            //set listener
            profileBinding.nameView.setOnClickListener(new ViewClickHandler(bindingHolder, 20));
            profileBinding.subscribeDivider.setOnClickListener(new SettingsClickListener(item, context));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // Divider item
            return new DividerViewHolder(LayoutInflater.from(context).inflate(R.layout.vectoritem_divider, parent, false));
        } else if (viewType == 2) {
            // Media item
            return new MediaViewHolder(LayoutInflater.from(context).inflate(R.layout.vectoritem_media, parent, false));
        } else if (viewType == 3) {
            // Carousel item
            return new CarouselViewHolder(LayoutInflater.from(context).inflate(R.layout.vectoritem_carousel, parent, false));
        } else if (viewType == 4) {
            // Grid item
            return new GridViewHolder(LayoutInflater.from(context).inflate(R.layout.vectoritem_grid, parent, false));
        } else if (viewType == 5) {
            // Native ad
            return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.vectoritem_ad, parent, false));
        } else if (viewType == 6) {
            // The binding is inflated without a parent, so match-parent width and wrap-content
            // height are set here explicitly; without them the row would not fill the list width.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            VectoritemMagazineBinding magazineBinding = VectoritemMagazineBinding.inflate(LayoutInflater.from(context));
            magazineBinding.container.setLayoutParams(layoutParams);
            // Magazine item container
            return new MagazineListViewHolder(magazineBinding);
        } else if (viewType == 7) {
            // Channel profile item, bound view by view
            View view = LayoutInflater.from(context).inflate(R.layout.vectoritem_profile, null, false);
            // missingId always holds the id of the view being looked up next, so when any lookup
            // returns null the exception below names that exact view. The lookups run in a fixed
            // order: profile icon, profile link, name, avatar, subscribe button, top spacer.
            int missingId = R.id.channel_profile_icon;
            ImageView profileView = ViewBindings.findChildViewById(view, R.id.channel_profile_icon);
            if (profileView != null) {
                missingId = R.id.channel_profile_link;
                TextView subscribeDivider = ViewBindings.findChildViewById(view, R.id.channel_profile_link);
                if (subscribeDivider != null) {
                    missingId = R.id.channel_name;
                    TextView nameView = ViewBindings.findChildViewById(view, R.id.channel_name);
                    if (nameView != null) {
                        missingId = R.id.channel_avatar;
                        RoundedImageView avatar = ViewBindings.findChildViewById(view, R.id.channel_avatar);
                        if (avatar != null) {
                            // The root is cast to ConstraintLayout because the binding and the
                            // layout params below require that type.
                            ConstraintLayout rootLayout = (ConstraintLayout) view;
                            missingId = R.id.channel_subscribe_button;
                            MagazineSubscribeButton subscribeButton = ViewBindings.findChildViewById(view,
                                    R.id.channel_subscribe_button);
                            if (subscribeButton != null) {
                                missingId = R.id.top_flexible;
                                View flexibleView = ViewBindings.findChildViewById(view, R.id.top_flexible);
                                if (flexibleView != null) {
                                    // The top spacer's binding uses the same view as both its root
                                    // and its single field.
                                    ViewTopFlexibleBinding topFlexibleBinding = new ViewTopFlexibleBinding(flexibleView, flexibleView);
                                    VectoritemProfileBinding profileBinding = new VectoritemProfileBinding(rootLayout, profileView,
                                            subscribeDivider, nameView, avatar, subscribeButton, topFlexibleBinding);
                                    rootLayout.setLayoutParams(new ConstraintLayout.LayoutParams(
                                            ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
                                    ChannelProfileViewHolder profileHolder = new ChannelProfileViewHolder(rootLayout);
                                    profileHolder.binding = profileBinding;
                                    return profileHolder;
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when one of the required children was not found; the resource name of
            // missingId goes into the message.
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        } else {
            // Empty item
            return new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.vectoritem_empty, parent, false));
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof CarouselViewHolder) {
            // The state is keyed by the holder's adapter position at recycle time; RecyclerView
            // returns NO_POSITION (-1) when that cannot be resolved, and such an entry is never
            // read because binds use positions from 0 up.
            Integer itemPosition = holder.getAdapterPosition();
            CarouselViewHolder carouselViewHolder = (CarouselViewHolder) holder;
            // A recycled carousel stops rotating; the next bind starts it again.
            carouselViewHolder.handler.removeCallbacks(carouselViewHolder.rotateRunnable);

            int scrollPosition = 0;
            int scrollOffset = 0;

            // State is saved only when the inner list has laid-out children; otherwise nothing is
            // written and any earlier entry for this position stays.
            if (carouselViewHolder.layoutManager != null && carouselViewHolder.layoutManager.getChildCount() > 0) {
                scrollPosition = carouselViewHolder.layoutManager.findFirstVisibleItemPosition();
                // The offset is the left edge of the first laid-out child, negative when it is
                // partly scrolled off.
                scrollOffset = carouselViewHolder.layoutManager.getChildAt(0).getLeft();

                // Remove the divider spacing
                if (!carouselViewHolder.item.getStyle().equals("banner")) {
                    if (scrollPosition == 0) {
                        scrollOffset -= DeviceIdProvider.dimen(context, R.dimen.divider_spacing_top);
                    } else {
                        scrollOffset -= DeviceIdProvider.dimen(context, R.dimen.divider_spacing_top_first);
                    }
                }

                // Save the scroll state of the carousel
                CarouselScrollState state = new CarouselScrollState();
                state.position = scrollPosition;
                state.offset = scrollOffset;
                carouselScrollStates.put(itemPosition, state);
            }
        } else if (holder instanceof MediaViewHolder) {
            MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
            mediaViewHolder.item = null;
            // Balances the registration made in onBindViewHolder, which skips registering when the
            // holder is already registered.
            EventBus.getDefault().unregister(mediaViewHolder);
        } else if (holder instanceof DividerViewHolder) {
            DividerViewHolder dividerViewHolder = (DividerViewHolder) holder;
            // Resets what a highlight or "small" divider changed during bind, so the next bind
            // starts from the default look.
            int color = ContextCompat.getColor(dividerViewHolder.rootView.getContext(), android.R.color.transparent);
            dividerViewHolder.container.setBackgroundColor(color);
            dividerViewHolder.titleView.setVisibility(View.VISIBLE);
            dividerViewHolder.smallTitleView.setVisibility(View.INVISIBLE);
        } else if (holder instanceof MagazineListViewHolder) {
            MagazineListViewHolder magazineViewHolder = (MagazineListViewHolder) holder;
            magazineViewHolder.item = null;
            EventBus.getDefault().unregister(magazineViewHolder);
        } else if (holder instanceof ChannelProfileViewHolder) {
            ChannelProfileViewHolder channelProfileViewHolder = (ChannelProfileViewHolder) holder;
            MagazineSubscribeButton subscribeButton = channelProfileViewHolder.binding.subscribeButton;
            // The subscribe button is unregistered from EventBus and its magazine-source record
            // cleared, leaving it with no data until the next bind.
            EventBus.getDefault().unregister(subscribeButton);
            subscribeButton.magazineSources = null;
        }
        super.onViewRecycled(holder);
    }
}
