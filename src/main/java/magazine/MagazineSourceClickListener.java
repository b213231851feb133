/*
 * Click listener for a magazine source row, with two modes picked only by constructor argument
 * order. Both public constructors feed the private one that stores subscribeIcon. In icon mode, a
 * tap calls the static toggleSubscription and redraws the icon; GridCheckboxClickListener also
 * calls toggleSubscription. In row mode, a tap posts a DialogShowEvent that carries a
 * MagazineFragment set up for this source.
 */
package magazine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.events.DialogShowEvent;
import app.events.MagazineSubscribeEvent;
import app.events.MagazineUnsubscribeEvent;
import app.news.DeviceIdProvider;

import com.drasaren.news.protocal.response.GetMagazineSourceResponse;
import com.drasaren.news.ui.main.magazine.MagazineFragment;
import com.drasaren.news.ui.main.magazine.viewholder.MagazineSourceViewHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * A magazine source row of the sources dialog. Built with (holder, context, source) it opens the source's magazine
 * feed; built with (holder, source, context) it is the subscribe icon and turns the subscription on or off.
 */
public final class MagazineSourceClickListener implements View.OnClickListener {
    public final MagazineSourceViewHolder holder;
    public final Context context;
    public final GetMagazineSourceResponse.MagazineSources source;
    public final boolean subscribeIcon;

    public MagazineSourceClickListener(MagazineSourceViewHolder holder, Context context,
            GetMagazineSourceResponse.MagazineSources source) {
        // Context before source means row mode: the tap opens the source's feed.
        this(holder, context, source, false);
    }

    public MagazineSourceClickListener(MagazineSourceViewHolder holder, GetMagazineSourceResponse.MagazineSources source,
            Context context) {
        // Source before context means icon mode: the tap toggles the subscription.
        this(holder, context, source, true);
    }

    private MagazineSourceClickListener(MagazineSourceViewHolder holder, Context context,
            GetMagazineSourceResponse.MagazineSources source, boolean subscribeIcon) {
        this.holder = holder;
        this.context = context;
        this.source = source;
        this.subscribeIcon = subscribeIcon;
    }

    /**
     * Flips the source's subscription, saves the subscribed list and tells the other views through a
     * Magazine(Un)subscribeEvent.
     */
    public static void toggleSubscription(GetMagazineSourceResponse.MagazineSources source) {
        // The flag is flipped in place on the caller's object, so every view holding this instance
        // sees the new value.
        source.isSubscribe = !source.isSubscribe;
        // Saved after the flip, so the stored state and the event below both follow the new value.
        DeviceIdProvider.saveMagazineSource(source);
        if (source.isSubscribe) {
            EventBus.getDefault().post(new MagazineSubscribeEvent(source));
        } else {
            EventBus.getDefault().post(new MagazineUnsubscribeEvent(source));
        }
    }

    @Override
    public void onClick(View view) {
        if (subscribeIcon) {
            toggleSubscription(source);
            // The icon is rebuilt from the already-flipped flag, so it shows the state the user
            // just chose.
            holder.binding.subscribeIcon.setIcon(MagazineSourceViewHolder.createSubscribeIcon(context, source.isSubscribe));
            return;
        }
        MagazineFragment magazineFragment = new MagazineFragment();
        Bundle bundle = new Bundle();
        // Arguments are set before the event is posted, so the fragment has its source id and
        // "full" page type when it is shown.
        bundle.putString("arg-vector-source-id", source._id);
        bundle.putString("arg-vector-page-type", "full");
        magazineFragment.setArguments(bundle);
        EventBus.getDefault().post(new DialogShowEvent(magazineFragment));
    }
}
