/*
 * Handles a divider's more link by opening a VectorFragment titled with the divider's title,
 * posted as a DialogShowEvent on the default EventBus. Kind 0 builds the fragment through
 * newInstance with source type vector and more.ref. Any other kind builds it directly, with an
 * arguments bundle holding source type section, more.ref as the source id and more.vectorId as the
 * sub id.
 */
package app.vector.listeners;

import app.events.DialogShowEvent;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.drasaren.news.protocal.model.DividerVectorItem;
import com.drasaren.news.ui.main.VectorFragment;

import org.greenrobot.eventbus.EventBus;

public final class DividerMoreClickListener implements View.OnClickListener {

    /** 0: open a vector, otherwise open a section. */
    public final int kind;
    public final DividerVectorItem.More more;
    public final DividerVectorItem item;

    public DividerMoreClickListener(@NonNull final DividerVectorItem.More more, @NonNull final DividerVectorItem item, int kind) {
        this.kind = kind;
        this.more = more;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        DividerVectorItem.More more = this.more;
        DividerVectorItem item = this.item;

        switch (this.kind) {
            case 0:
                final VectorFragment vectorFragment = VectorFragment.newInstance("vector", more.ref);
                vectorFragment.setTitle(item.getTitle());
                DialogShowEvent event = new DialogShowEvent(vectorFragment);
                EventBus.getDefault().post(event);
                break;
            default:
                String ref = more.ref, vectorId = more.vectorId;
                VectorFragment vectorFragment1 = new VectorFragment();
                // Three keys are set here: the source type, the source id and the extra sub id,
                // which the vector path does not carry.
                Bundle bundle = new Bundle();
                bundle.putString("arg-vector-source-type", "section");
                bundle.putString("arg-vector-source-id", ref);
                bundle.putString("arg-vector-source-id-sub", vectorId);
                vectorFragment1.setArguments(bundle);
                vectorFragment1.setTitle(item.getTitle());
                DialogShowEvent event1 = new DialogShowEvent(vectorFragment1);
                EventBus.getDefault().post(event1);
                break;
        }
    }

}
