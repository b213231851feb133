/*
 * Forwards a tap on a grid media tile to the click listener the same item uses in a list. A new
 * listener is built on each tap with the holder's context and 1 as its third argument.
 */
package items;

import android.view.View;

import app.vector.listeners.ChannelItemClickListener;
import app.vector.listeners.VideoItemClickListener;

import com.drasaren.news.protocal.model.ChannelVectorItem;
import com.drasaren.news.protocal.model.MediaVectorItem;
import com.drasaren.news.protocal.model.VideoVectorItem;
import com.drasaren.news.ui.vector.view.holder.GridMediaViewHolder;

/**
 * A media tile of a grid: kind 0 opens the video, kind 1 the channel, as the same items do in a list.
 */
public final class GridItemClickListener implements View.OnClickListener {
    public final GridMediaViewHolder holder;
    public final MediaVectorItem item;
    public final int kind;

    public GridItemClickListener(GridMediaViewHolder holder, MediaVectorItem item, int kind) {
        this.holder = holder;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The cast depends on kind matching the item's type. A VideoVectorItem with kind 1 would
        // fail with a ClassCastException.
        if (kind == 0) {
            new VideoItemClickListener((VideoVectorItem) item, holder.context, 1).onClick(view);
        } else {
            new ChannelItemClickListener((ChannelVectorItem) item, holder.context, 1).onClick(view);
        }
    }
}
