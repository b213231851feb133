package app.vector.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.drasaren.news.protocal.model.CommentReplyVectorItem;
import com.drasaren.news.protocal.model.CommentVectorItem;
import com.drasaren.news.ui.vector.view.holder.CommentReplyViewHolder;

/**
 * Maps popup rows to reply actions: row 0 sends 7, row 1 sends 8, row 2 sends 6, each with the
 * parent comment.
 */
public final class CommentReplyMenuItemClickListener implements AdapterView.OnItemClickListener {
    public final ListPopupWindow popup;
    public final CommentReplyViewHolder holder;
    public final CommentVectorItem comment;
    public final CommentReplyVectorItem reply;


    public CommentReplyMenuItemClickListener(CommentReplyViewHolder holder, CommentVectorItem comment, CommentReplyVectorItem reply, ListPopupWindow menuWindow) {
        this.holder = holder;
        this.comment = comment;
        this.reply = reply;
        this.popup = menuWindow;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, final int position, long id) {
        final int lastBoundPosition = CommentReplyViewHolder.maxNameWidth;
        Log.d("sam_", "onItemSelected "+position+"/"+id);

        CommentVectorItem comment = this.comment;
        CommentReplyVectorItem reply = this.reply;
        CommentReplyViewHolder holder = this.holder;

        // Positions past 2 dispatch nothing.
        switch (position) {
            case 0:
                holder.itemClickListener.invoke(comment, 7, reply);
                break;
            case 1:
                holder.itemClickListener.invoke(comment, 8, this.reply);
                break;
            case 2:
                holder.itemClickListener.invoke(comment, 6, reply);
                break;
        }
        // Runs for every position, after the action is dispatched, so the popup always closes.
        this.popup.dismiss();
    }
}
