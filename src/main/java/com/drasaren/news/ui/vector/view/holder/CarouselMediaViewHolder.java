/*
 * Binds one media item into a fixed-width card inside a horizontal carousel and keeps its comment
 * and like counts current through the event bus. bind stores the item and registers the holder as
 * a subscriber. It then sizes the card, fills its text and image, and wires click, comment, like
 * and reward callbacks that receive this holder. After that, a LikeChangedEvent refreshes the
 * counter from the stored item on the main thread. A TraceLogSocialApiResultEvent sends one
 * analytics event if outside code has filled eventName and params beforehand.
 */
package com.drasaren.news.ui.vector.view.holder;

import app.events.LikeChangedEvent;
import app.events.TraceLogSocialApiResultEvent;

import app.news.NewsUtils;
import app.news.SocialUtils;
import app.news.TextBinder;

import app.vector.listeners.CarouselMediaClickListener;
import ui.CommentCallback;

import android.content.Context;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasaren.news.R;
import com.drasaren.news.protocal.model.ChannelVectorItem;
import com.drasaren.news.protocal.model.MediaVectorItem;
import com.drasaren.news.protocal.model.VideoVectorItem;
import com.drasaren.news.ui.social.CommentCounter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarouselMediaViewHolder extends RecyclerView.ViewHolder {

    public static final int viewType = 0;
    public final ImageView thumbnail;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView timeView;
    public final View subscriptContainer;
    public final TextView subscriptView;
    public final CommentCounter commentCounter;
    public final Context context;

    /**
     * Last item passed to bind. It is null until the first bind, and the like handler reads it.
     */
    public MediaVectorItem item = null;
    /**
     * Analytics parameters filled outside this class. The trace handler adds a result entry, logs,
     * then clears both this map and eventName, so a later result is not logged a second time.
     */
    public final ArrayMap params = new ArrayMap<>();
    /**
     * Empty means no analytics event is pending, and trace results that arrive while it is empty
     * are ignored.
     */
    public String eventName = "";

    public CarouselMediaViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        thumbnail = itemView.findViewById(R.id.carousel_thumbnail);
        titleView = itemView.findViewById(R.id.carousel_title);
        subtitleView = itemView.findViewById(R.id.carousel_subtitle);
        timeView = itemView.findViewById(R.id.carousel_time);
        subscriptContainer = itemView.findViewById(R.id.carousel_divider);
        subscriptView = itemView.findViewById(R.id.carousel_subscript);
        commentCounter = itemView.findViewById(R.id.comment_counter);
    }

    /**
     * dataSetSize is written straight into the card's layout width, so callers pass a pixel width
     * rather than an item count.
     */
    public final void bind(MediaVectorItem inputItem, int dataSetSize) {
        this.item = inputItem;
        // item is set before registering, so any event delivered afterwards sees the current item.
        // A holder bound again in place is registered already.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        // The cast needs the parent to supply MarginLayoutParams; plain LayoutParams would throw
        // ClassCastException here.
        final ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        layoutParam.width = dataSetSize;
        itemView.setLayoutParams(layoutParam);

        TextBinder.loadImage(thumbnail, inputItem.getThumbnail());
        TextBinder.setText(titleView, inputItem.getMainTitle());
        TextBinder.setText(subtitleView, inputItem.getSubTitle());
        TextBinder.setText(timeView, inputItem.getCreatedTimeString(context));

        // The shared social state read through SocialUtils is preferred. When that call returns
        // false or throws, the counts stored in the item's own comment data are shown instead, so
        // the counter is still filled from this item rather than from the previous one.
        try {
            boolean isSuccess = SocialUtils.updateMediaCommentCounter(commentCounter, inputItem);
            if (!isSuccess) {
                commentCounter.setMessageCount(inputItem.getComment().messageCount);
                commentCounter.setLikeCount(inputItem.getComment().likeCount, inputItem.getComment().getUserLikeThread());
            }
        } catch (Exception e) {
            commentCounter.setMessageCount(inputItem.getComment().messageCount);
            commentCounter.setLikeCount(inputItem.getComment().likeCount, inputItem.getComment().getUserLikeThread());
        }

        // A non-empty subscript shows its container. An empty one hides it with GONE so it takes
        // no space. getSubscript must return a non-null string here.
        if (!inputItem.getSubscript().isEmpty()) {
            subscriptContainer.setVisibility(View.VISIBLE);
            TextBinder.setText(subscriptView, inputItem.getSubscript());
        } else {
            subscriptContainer.setVisibility(View.GONE);
        }

        //On item click
        if (inputItem instanceof VideoVectorItem) {
            // Videos open with mode 0 and channels with mode 1. Other MediaVectorItem types get no
            // listener set in this method.
            itemView.setOnClickListener(new CarouselMediaClickListener(this, inputItem, 0));
        } else if (inputItem instanceof ChannelVectorItem) {
            itemView.setOnClickListener(new CarouselMediaClickListener(this, inputItem, 1));
        }

        //Comment
        commentCounter.setOnCommentClickListener(new CommentCallback(this, item, 0));

        //Like
        commentCounter.likeListener = new CommentCallback(this, item, 1);
        // Comment, like and reward all use CommentCallback with modes 0, 1 and 2, each given this
        // holder and the item stored above.
        commentCounter.rewardListener = new CommentCallback(this, item, 2);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LikeChangedEvent event) {
        try {
            // Counts are reloaded for the stored item. Any failure is swallowed, which leaves the
            // counter showing what it had.
            SocialUtils.updateMediaCommentCounter(commentCounter, item);
        } catch (Exception ignore) {
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TraceLogSocialApiResultEvent event) {
        Log.d("jordan_debug", "[WebDialogFragment] TraceLogSocialApiResultEvent " + event);
        // Logs only when an event name, at least one parameter and a context are all present. For
        // example, eventName set with params {id} becomes {id, result}, is logged once, and both
        // are reset.
        if (!eventName.isEmpty() && !params.isEmpty() && context != null) {
            params.put("result", event.result);
            NewsUtils.logAnalyticsEvent(context, eventName, params);
            eventName = "";
            params.clear();
        }
    }
}
