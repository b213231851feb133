package app.vector.listeners;

import android.util.Log;
import android.view.View;

import com.drasaren.news.protocal.model.CommentVectorItem;
import com.drasaren.news.ui.vector.view.holder.CommentViewHolder;

public final class CommentClickListener implements View.OnClickListener {

    /** 0: like button, 1: reply button, otherwise: show/hide replies. */
    public final int kind;
    public final CommentViewHolder holder;
    public final CommentVectorItem comment;

    /**
     * The two-argument constructor always builds a reply listener, kind 1.
     */
    public CommentClickListener(CommentViewHolder holder, CommentVectorItem comment) {
        this.kind = 1;
        this.holder = holder;
        this.comment = comment;
    }

    public CommentClickListener(CommentVectorItem comment, CommentViewHolder holder, int kind) {
        this.kind = kind;
        this.comment = comment;
        this.holder = holder;
    }

    @Override
    public void onClick(final View view) {
        CommentViewHolder holder = this.holder;
        CommentVectorItem item = this.comment;

        switch (this.kind) {
            case 0: {
                int pendingUpdates = CommentViewHolder.maxContentLines;
                Log.d("sam_de", " llLike click:" + item.getLikeStatus());
                // Liked comments send action 5, others action 1; the third argument is null for
                // top-level comments.
                if (this.comment.getLikeStatus()) {
                    this.holder.itemClickListener.invoke(item, 5, null);
                } else {
                    this.holder.itemClickListener.invoke(item, 1, null);
                }
                break;
            }
            case 1: {
                this.holder.itemClickListener.invoke(item, 2, null);
                break;
            }
            default: {
                final int pendingUpdates = CommentViewHolder.maxContentLines;
                // Reply visibility states: 0 hidden, 1 shown, 2 loading
                if (item.getReplyVisibleState() == 0) {
                    item.setReplyVisibleState(2);
                    holder.itemClickListener.invoke(item, 3, null);
                } else if (item.getReplyVisibleState() == 1) {
                    // Hiding is immediate: the state returns to 0 before action 4.
                    item.setReplyVisibleState(0);
                    holder.itemClickListener.invoke(item, 4, null);
                } else if (item.getReplyVisibleState() == 2) {
                    // Taps while replies are loading do nothing.
                    Log.d("sam_", "waiting...");
                }
                break;
            }
        }
    }

}
