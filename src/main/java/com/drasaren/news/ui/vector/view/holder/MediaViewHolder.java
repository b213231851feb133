/*
 * Caches the views of a standard media row and keeps its comment counter in step with like
 * changes. There is no bind method here: outside code fills the views and sets item and context.
 * That code must also register the holder with the event bus for the two handlers to run. A
 * LikeChangedEvent reloads counts for item, and a TraceLogSocialApiResultEvent logs one pending
 * analytics event with its result.
 */
package com.drasaren.news.ui.vector.view.holder;

import app.events.LikeChangedEvent;
import app.events.TraceLogSocialApiResultEvent;

import app.news.NewsUtils;
import app.news.SocialUtils;

import android.content.Context;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasaren.news.R;
import com.drasaren.news.protocal.model.MediaVectorItem;
import com.drasaren.news.ui.social.CommentCounter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaViewHolder extends RecyclerView.ViewHolder {

    public static final int viewType = 0;
    public final ImageView thumbnail;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView timeView;
    public final View subscriptContainer;
    public final TextView subscriptView;
    public final CommentCounter commentCounter;
    public final View header;
    public final View topSpace;
    /**
     * Only outside code sets this, because the constructor does not.
     */
    public Context context;
    public MediaVectorItem item = null;
    public final ArrayMap params = new ArrayMap<>();
    public String eventName = "";

    public MediaViewHolder(View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.thumbnail);
        titleView = itemView.findViewById(R.id.title);
        subtitleView = itemView.findViewById(R.id.subtitle);
        timeView = itemView.findViewById(R.id.time);
        // The field named subscriptContainer holds the view found by the divider id, so hiding it
        // hides that divider.
        subscriptContainer = itemView.findViewById(R.id.divider);
        subscriptView = itemView.findViewById(R.id.subscript);
        commentCounter = itemView.findViewById(R.id.media_comment_counter);
        header = itemView.findViewById(R.id.left_arrow);
        topSpace = itemView.findViewById(R.id.top_space);
        // Caps titles at three lines, overriding whatever the layout sets.
        titleView.setMaxLines(3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LikeChangedEvent event) {
        // Events that arrive before an item is assigned are ignored.
        if (item == null) {
            return;
        }
        try {
            SocialUtils.updateMediaCommentCounter(commentCounter, item);
        } catch (Exception e) {
            // Failures are printed to the log, and the counter keeps its earlier counts.
            e.printStackTrace();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TraceLogSocialApiResultEvent event) {
        Log.d("jordan_debug", "[WebDialogFragment] TraceLogSocialApiResultEvent " + event);
        // With a null context, a pending event is not cleared and stays queued until a later
        // result arrives after context is set.
        if (!eventName.isEmpty() && !params.isEmpty() && context != null) {
            params.put("result", event.result);
            NewsUtils.logAnalyticsEvent(context, eventName, params);
            eventName = "";
            params.clear();
        }
    }

}
