/*
 * Binds one magazine article row through view binding and keeps its comment and like counts
 * current through the event bus. bind stores the context and item and registers the holder as a
 * subscriber. It then fills the divider, thumbnail, titles, time, optional header and counter, and
 * wires the click, comment, like and reward handlers for the current item. After binding, a
 * LikeChangedEvent reloads the counter from the stored item. A TraceLogSocialApiResultEvent logs
 * one pending analytics event that outside code prepared in eventName and params.
 */
package com.drasaren.news.ui.vector.view.holder;

import app.events.LikeChangedEvent;
import app.events.TraceLogSocialApiResultEvent;

import app.listeners.MultiActionClickListener;

import app.news.NewsUtils;
import app.news.SocialUtils;
import app.news.TextBinder;

import app.reward2.RewardAndLikeHandler;

import ui.CommentCallback;
import ui.MagazineClickListener;

import android.content.Context;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.drasaren.news.databinding.VectoritemMagazineBinding;
import com.drasaren.news.protocal.model.MagazineVectorItem;
import com.drasaren.news.ui.social.CommentCounter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MagazineListViewHolder extends RecyclerView.ViewHolder {

    public static final int viewType = 0;
    public final VectoritemMagazineBinding binding;
    /**
     * Not final, because bind sets it. Before the first bind it is null, and the trace handler
     * then skips logging.
     */
    public Context context;
    public MagazineVectorItem item;
    public final ArrayMap params = new ArrayMap<>();
    public String eventName = "";
    /**
     * One listener per holder, shared by the header icon and title; it receives this holder rather
     * than an item.
     */
    public final MagazineClickListener clickListener = new MagazineClickListener(this);

    public MagazineListViewHolder(VectoritemMagazineBinding binding) {
        // The row's root view is binding.container, which also receives the whole-row click
        // listener below.
        super(binding.container);
        this.binding = binding;
    }

    /**
     * showDivider toggles only the divider view inside the included divider layout.
     */
    public final void bind(Context context, MagazineVectorItem inputItem, boolean showDivider) {
        this.context = context;
        this.item = inputItem;
        // A holder bound again in place is registered already.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        VectoritemMagazineBinding b = binding;

        if (showDivider) {
            b.dividerLayout.divider.setVisibility(View.VISIBLE);
        } else {
            b.dividerLayout.divider.setVisibility(View.GONE);
        }

        RoundedImageView thumbnail = b.thumbnail;
        CommentCounter commentCounter = b.commentCounter;

        TextBinder.loadImage(thumbnail, inputItem.getAppearance().thumbnail);
        TextBinder.setText(b.mainTitle, inputItem.getAppearance().mainTitle);
        TextBinder.setText(b.subscript, inputItem.getAppearance().subscript);

        String time = inputItem.getCreatedTimeString(context);
        // Both branches write the time field, so a recycled row always replaces the previous
        // item's time.
        if (!time.isEmpty()) {
            TextBinder.setText(b.timeText, time);
        } else {
            TextBinder.setText(b.timeText, "");
        }

        // The header shows only when a header object exists, its title is non-empty and the
        // channel id is non-empty. For example, title "Sports" with an empty channel id hides both
        // icon and title. When the header is shown, the icon appears only if its URL is non-empty.
        if (inputItem.getHeader() == null || inputItem.getHeader().title.isEmpty() || inputItem.getChannelId().isEmpty()) {
            b.headerIcon.setVisibility(View.GONE);
            b.headerTitle.setVisibility(View.GONE);
        } else {
            TextBinder.setText(b.headerTitle, inputItem.getHeader().title);
            b.headerTitle.setVisibility(View.VISIBLE);

            if (inputItem.getHeader().icon.isEmpty()) {
                b.headerIcon.setVisibility(View.GONE);
            } else {
                TextBinder.loadImage(b.headerIcon, inputItem.getHeader().icon);
                b.headerIcon.setVisibility(View.VISIBLE);
            }
        }

        // Shared social state is tried first. If it returns false or throws, the counts stored in
        // the item's comment data fill the counter instead.
        try {
            boolean isSuccess = SocialUtils.updateMagazineCommentCounter(commentCounter, inputItem);
            if (!isSuccess) {
                commentCounter.setMessageCount(inputItem.getComment().messageCount);
                commentCounter.setLikeCount(inputItem.getComment().likeCount, inputItem.getComment().getUserLikeThread());
            }
        } catch (Exception e) {
            commentCounter.setMessageCount(inputItem.getComment().messageCount);
            commentCounter.setLikeCount(inputItem.getComment().likeCount, inputItem.getComment().getUserLikeThread());
        }

        // header icon/title
        final ImageView icon = b.headerIcon;
        final TextView title = b.headerTitle;
        // Listeners are set even when the header is hidden; GONE views cannot be tapped, so this
        // has no effect until they are shown.
        icon.setOnClickListener(clickListener);
        title.setOnClickListener(clickListener);

        //On item click
        MultiActionClickListener multiActionClickListener = new MultiActionClickListener(this, inputItem, context);
        binding.container.setOnClickListener(multiActionClickListener);

        //Comment
        commentCounter.setOnCommentClickListener(new CommentCallback(inputItem, context, 0));

        //Like and Reward
        commentCounter.likeListener = new CommentCallback(inputItem, context, 1);
        // Reward uses RewardAndLikeHandler with mode 1 and this holder, not CommentCallback.
        commentCounter.rewardListener = new RewardAndLikeHandler(1, this, inputItem);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LikeChangedEvent event) {
        // Events that arrive before the first bind are ignored.
        if (item == null) {
            return;
        }
        try {
            // A failed refresh returns silently and leaves the counter as it was.
            SocialUtils.updateMagazineCommentCounter(binding.commentCounter, item);
        } catch (Exception e) {
            return;
        }


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TraceLogSocialApiResultEvent event) {
        Log.d("jordan_debug", "[WebDialogFragment] TraceLogSocialApiResultEvent " + event);
        // Needs an event name, at least one parameter and the context from bind. The result is
        // added, logged once, then cleared.
        if (!eventName.isEmpty() && !params.isEmpty() && context != null) {
            params.put("result", event.result);
            NewsUtils.logAnalyticsEvent(context, eventName, params);
            eventName = "";
            params.clear();
        }
    }

}
