/*
 * Handles a click on a media card inside a carousel, branching on a kind fixed at construction.
 * The video path logs the click through ClickLogger and through the item, sets WebDialogFragment's
 * static pendingSource to home, then shows a web dialog built from the item. The channel path logs
 * the click and posts a DialogShowEvent with a channel VectorFragment on the default EventBus.
 */
package app.vector.listeners;

import app.events.DialogShowEvent;
import app.news.ClickLogger;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.drasaren.news.protocal.model.ChannelVectorItem;
import com.drasaren.news.protocal.model.MediaVectorItem;
import com.drasaren.news.protocal.model.VideoVectorItem;
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment;
import com.drasaren.news.ui.main.VectorFragment;
import com.drasaren.news.ui.vector.view.holder.CarouselMediaViewHolder;

import org.greenrobot.eventbus.EventBus;

public final class CarouselMediaClickListener implements View.OnClickListener {

    /** 0: the item is a video, otherwise a channel. */
    public final int kind;
    public final CarouselMediaViewHolder holder;
    public final MediaVectorItem item;

    /**
     * The item is cast to VideoVectorItem when kind is 0 and to ChannelVectorItem otherwise, so
     * the caller must pass a matching pair. The holder supplies the context used for logging and,
     * cast to FragmentActivity, for the fragment manager.
     */
    public CarouselMediaClickListener(CarouselMediaViewHolder holder, @NonNull final MediaVectorItem item, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(final View view) {
        MediaVectorItem item = this.item;
        CarouselMediaViewHolder holder = this.holder;

        switch (this.kind) {
            case 0:
                Log.v("alex_debug", "CarouselMediaViewHolder setOnItemClickListener getContentTags " + item.getContentTags() + "/" + item.getTabPage());
                VideoVectorItem videoItem = (VideoVectorItem) item;
                ClickLogger.logClick(holder.context, videoItem);
                videoItem.logClickItem(holder.context);
                // pendingSource is a static field shared by all WebDialogFragment users; this path
                // assigns it immediately before building the dialog.
                WebDialogFragment.pendingSource = "home";
                WebDialogFragment.newInstanceFromMedia(videoItem,"").show(((FragmentActivity)holder.context).getSupportFragmentManager(), "InAppWeb");
                break;
            default:
                final ChannelVectorItem channelItem = (ChannelVectorItem) item;
                channelItem.logClickItem(holder.context);
                final VectorFragment vectorFragment = VectorFragment.newInstance("channel", channelItem.getId());
                vectorFragment.setTitle(channelItem.getMainTitle());
                DialogShowEvent event = new DialogShowEvent(vectorFragment);
                EventBus.getDefault().post(event);
                break;
        }
    }

}
