/*
 * Handles a tap on a magazine-source tile in a checkbox grid. It logs a subscribe or unsubscribe
 * event, then flips the subscription through MagazineSourceClickListener.toggleSubscription, which
 * it shares with the sources dialog. It then redraws the tile and posts a ContentRefreshEvent. The
 * log reads isSubscribe before the flip, so it names the action being taken.
 */
package items;

import android.view.View;

import app.events.ContentRefreshEvent;
import app.news.NewsUtils;

import magazine.MagazineSourceClickListener;

import com.drasaren.news.protocal.model.MediaVectorItem;
import com.drasaren.news.protocal.response.GetMagazineSourceResponse;
import com.drasaren.news.ui.vector.view.holder.GridCheckboxMediaViewHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * A magazine-source tile of a "channelCheckbox" grid: a tap subscribes to the channel or ends the subscription.
 */
public final class GridCheckboxClickListener implements View.OnClickListener {
    public final GridCheckboxMediaViewHolder holder;
    public final MediaVectorItem item;

    public GridCheckboxClickListener(GridCheckboxMediaViewHolder holder, MediaVectorItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        GetMagazineSourceResponse.MagazineSources source = holder.source;
        // Only channel tiles carry a source.
        if (source == null) {
            return;
        }
        // The tab page's fromTag goes into the log. An item without a tab page logs an empty
        // string.
        String from = item.getTabPage() != null ? item.getTabPage().fromTag : "";
        if (source.isSubscribe) {
            NewsUtils.logMagazineUnSubscribe(source._id, source.title, from);
        } else {
            NewsUtils.logMagazineSubscribe(source._id, source.title, from);
        }
        // toggleSubscription flips isSubscribe on this same source object, so the holder update
        // below shows the new state.
        MagazineSourceClickListener.toggleSubscription(source);
        holder.updateSubscribeState(source.isSubscribe);
        EventBus.getDefault().post(new ContentRefreshEvent());
    }
}
