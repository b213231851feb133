/*
 * Handles a click on a carousel banner, taking one of two paths chosen at construction by kind.
 * For a video it logs the click twice, through ClickLogger and through the item itself, then shows
 * the item's ref in a web dialog fragment. For a channel it logs the click and posts a
 * DialogShowEvent carrying a channel VectorFragment on the default EventBus, leaving the display
 * to whichever subscriber handles that event.
 */
package app.vector.listeners;

import app.events.DialogShowEvent;
import app.news.ClickLogger;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.drasaren.news.protocal.model.ChannelVectorItem;
import com.drasaren.news.protocal.model.MediaVectorItem;
import com.drasaren.news.protocal.model.VectorItem;
import com.drasaren.news.protocal.model.VideoVectorItem;
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment;
import com.drasaren.news.ui.main.VectorFragment;
import com.drasaren.news.ui.vector.view.holder.CarouselBannerViewHolder;

import org.greenrobot.eventbus.EventBus;

public final class CarouselBannerClickListener implements View.OnClickListener {

    /** 0: the item is a video, otherwise a channel. */
    public final int kind;
    public final MediaVectorItem item;
    public final Context context;

    /**
     * The item must be a VideoVectorItem when kind is 0 and a ChannelVectorItem otherwise, because
     * onClick casts it without checking. The context must be a FragmentActivity for the video
     * path.
     */
    public CarouselBannerClickListener(@NonNull final MediaVectorItem item, Context context, int kind) {
        this.kind = kind;
        this.item = item;
        this.context = context;
    }

    @Override
    public void onClick(final View view) {
        VectorItem item = this.item;

        switch (this.kind) {
            case 0: {
                Log.v("alex_debug", "CarouselBannerViewHolder setOnItemClickListener getContentTags " + item.getContentTags() + "/" + item.getTabPage());
                VideoVectorItem videoItem = (VideoVectorItem) item;
                ClickLogger.logClick(this.context, videoItem);
                videoItem.logClickItem(this.context);
                WebDialogFragment dialogFragment = WebDialogFragment.newInstance(videoItem.getMainTitle(), videoItem.getRef());
                // Shown with the tag InAppWeb through the activity's support fragment manager; the
                // cast throws if the context is not a FragmentActivity.
                dialogFragment.show(((FragmentActivity)this.context).getSupportFragmentManager(), "InAppWeb");
                break;
            }
            default: {
                final ChannelVectorItem channelItem = (ChannelVectorItem) item;
                channelItem.logClickItem(this.context);
                final VectorFragment vectorFragment = VectorFragment.newInstance("channel", channelItem.getId());
                vectorFragment.setTitle(channelItem.getMainTitle());
                DialogShowEvent event = new DialogShowEvent(vectorFragment);
                EventBus.getDefault().post(event);
                break;
            }
        }
    }
}
