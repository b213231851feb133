/*
 * Opens a channel by posting a DialogShowEvent with a VectorFragment on the default EventBus. The
 * kind given at construction picks between two fragment setups. Kind 0 uses newChannelInstance and
 * the item's title. Any other kind uses newInstance with source type channel and the main title,
 * and also fires a click trigger through CommonLibBridge with the item's extra data.
 */
package app.vector.listeners;

import app.events.DialogShowEvent;
import app.news.NewsUtils;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.flurry.sdk.CommonLibBridge;
import com.drasaren.news.protocal.model.ChannelVectorItem;
import com.drasaren.news.ui.main.VectorFragment;

import org.greenrobot.eventbus.EventBus;

public final class ChannelItemClickListener implements View.OnClickListener {

    /** 0: click from CarouseChannelViewHolder, otherwise from MediaViewHolder. */
    public final int kind;
    public final ChannelVectorItem item;
    public final Context context;

    public ChannelItemClickListener(@NonNull final ChannelVectorItem item, Context context, int kind) {
        this.kind = kind;
        this.item = item;
        this.context = context;
    }

    @Override
    public void onClick(final View view) {
        switch (this.kind) {
            case 0: {
                this.item.logClickItem(this.context);
                final VectorFragment vectorFragment = VectorFragment.newChannelInstance(this.item.getId());
                vectorFragment.setTitle(this.item.getTitle());
                DialogShowEvent event = new DialogShowEvent(vectorFragment);
                EventBus.getDefault().post(event);
                return;
            }
            default: {
                this.item.logClickItem(this.context);
                // Only this path fires the trigger; the kind 0 path logs the click through the
                // item alone.
                CommonLibBridge.fireTrigger("click", this.item.getItemExtra());
                final VectorFragment vectorFragment = VectorFragment.newInstance("channel", this.item.getId());
                vectorFragment.setTitle(this.item.getMainTitle());
                DialogShowEvent event = new DialogShowEvent(vectorFragment);
                EventBus.getDefault().post(event);
                return;
            }
        }
    }
}
