package ui;

import android.view.View;

import app.events.DialogShowEvent;

import com.drasaren.news.protocal.model.MagazineVectorItem;
import com.drasaren.news.ui.main.VectorFragment;
import com.drasaren.news.ui.vector.view.holder.MagazineListViewHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Header (source icon and title) of a magazine row: opens the row's channel as a VectorFragment, titled with the
 * header title.
 */
public final class MagazineClickListener implements View.OnClickListener {
    public final MagazineListViewHolder holder;

    public MagazineClickListener(MagazineListViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        MagazineVectorItem item = holder.item;
        // A recycled row has no item; its header was hidden when it had no channel.
        if (item == null || item.getChannelId().isEmpty()) {
            return;
        }
        VectorFragment vectorFragment = VectorFragment.newChannelInstance(item.getChannelId());
        vectorFragment.setTitle(item.getHeader().title);
        EventBus.getDefault().post(new DialogShowEvent(vectorFragment));
    }
}
