package app.vector.listeners;

import android.view.View;

import com.drasaren.news.protocal.model.CommentMessageItem;
import com.drasaren.news.protocal.model.CommentReplyVectorItem;
import com.drasaren.news.protocal.model.CommentVectorItem;
import com.drasaren.news.ui.vector.view.holder.CommentReplyViewHolder;

public final class CommentReplyClickListener implements View.OnClickListener {

    /** 0: like button, 1: reply button. */
    public final int kind;
    public final CommentReplyViewHolder holder;
    public final CommentVectorItem comment;
    public final CommentReplyVectorItem reply;

    /**
     * Argument order selects the action: reply first builds the like listener, kind 0.
     */
    public CommentReplyClickListener(CommentReplyVectorItem reply, CommentReplyViewHolder holder, CommentVectorItem comment) {
        this.kind = 0;
        this.reply = reply;
        this.holder = holder;
        this.comment = comment;
    }

    /**
     * Holder first builds the reply listener, kind 1.
     */
    public CommentReplyClickListener(CommentReplyViewHolder holder, CommentVectorItem comment, CommentReplyVectorItem reply) {
        this.kind = 1;
        this.holder = holder;
        this.comment = comment;
        this.reply = reply;
    }

    @Override
    public void onClick(final View view) {
        CommentReplyVectorItem item = this.reply;
        CommentVectorItem comment = this.comment;
        CommentReplyViewHolder holder = this.holder;

        switch (this.kind) {
            case 0: {
                int lastBoundPosition = CommentReplyViewHolder.maxNameWidth;
                // The button toggles: a liked reply sends action 5, an unliked one action 1,
                // always with the parent comment.
                if (item.getLikeStatus()) {
                    holder.itemClickListener.invoke(comment, 5, item);
                } else {
                    holder.itemClickListener.invoke(comment, 1, item);
                }
                break;
            }
            case 1:
                // Action 2 carries the reply so the handler knows which reply was answered.
                holder.itemClickListener.invoke(comment, 2, item);
                break;
        }
    }
}
