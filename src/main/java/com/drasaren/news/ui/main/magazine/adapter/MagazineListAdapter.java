/*
 * Shows a RecyclerView list that mixes divider rows and magazine rows taken from the public items
 * list. getItemViewType maps each item's class to a number, onCreateViewHolder builds the matching
 * holder for that number, and onBindViewHolder switches on the same number to cast the holder and
 * fill it, so all three must agree on 1, 2 and the fallback. Any other item gets an empty holder
 * and is not bound. When a magazine holder is recycled, its item and its EventBus registration are
 * dropped.
 */
package com.drasaren.news.ui.main.magazine.adapter;

import app.highlight.ClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.mikepenz.iconics.view.IconicsImageView;
import com.drasaren.news.R;
import com.drasaren.news.databinding.ItemMagazineDivideBinding;
import com.drasaren.news.databinding.VectoritemMagazineBinding;
import com.drasaren.news.protocal.model.DividerVectorItem;
import com.drasaren.news.protocal.model.MagazineVectorItem;
import com.drasaren.news.protocal.model.VectorItem;
import com.drasaren.news.ui.vector.view.holder.EmptyViewHolder;
import com.drasaren.news.ui.vector.view.holder.MagazineDivideViewHolder;
import com.drasaren.news.ui.vector.view.holder.MagazineListViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MagazineListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * The adapter reads this list directly for every count, type and bind call, so whoever changes
     * it must notify the adapter to keep positions in step.
     */
    public final ArrayList<VectorItem> items = new ArrayList<>();

    public MagazineListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Dividers give 1 and magazine items give 2. Anything else gives -1, which reaches the
        // default branch of onCreateViewHolder and no branch at all in onBindViewHolder.
        VectorItem item = items.get(position);
        if (item instanceof DividerVectorItem) {
            return 1;
        } else if (item instanceof MagazineVectorItem) {
            return 2;
        }
        return -1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The rows are inflated without a parent, so the root's XML layout params are not applied;
        // these params give each row full width and content height instead.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        );

        switch (viewType) {
            case 1:
                View divideView = layoutInflater.inflate(R.layout.item_magazine_divide, null, false);
                // Id of the first required child view that is missing, for the error message
                int missingId = R.id.magazine_icon;
                // Required children are checked one at a time, and missingId is moved on before
                // each check. For example, if the icon exists but the text view does not, the
                // exception names magazine_divide_text.
                IconicsImageView icon = ViewBindings.findChildViewById(divideView, R.id.magazine_icon);
                if (icon != null) {
                    missingId = R.id.magazine_divide_text;
                    if (ViewBindings.findChildViewById(divideView, R.id.magazine_divide_text) != null) {
                        ConstraintLayout divideRoot = (ConstraintLayout) divideView;
                        // The binding keeps only the root and the icon; the text view must exist
                        // but is not held.
                        ItemMagazineDivideBinding divideBinding = new ItemMagazineDivideBinding(divideRoot, icon);
                        divideRoot.setLayoutParams(layoutParams);
                        MagazineDivideViewHolder divideHolder = new MagazineDivideViewHolder(divideRoot);
                        divideHolder.binding = divideBinding;
                        return divideHolder;
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(divideView.getResources().getResourceName(missingId)));
            case 2:
                // The generated binding inflates and checks its own children, unlike the
                // hand-written checks in the divider branch.
                VectoritemMagazineBinding magazineViewBinding = VectoritemMagazineBinding.inflate(layoutInflater);
                magazineViewBinding.container.setLayoutParams(layoutParams);

                return new MagazineListViewHolder(magazineViewBinding);
            default:
                View emptyView = layoutInflater.inflate(R.layout.vectoritem_empty, null, false);
                if (emptyView == null) {
                    throw new NullPointerException("rootView");
                }
                return new EmptyViewHolder((ConstraintLayout) emptyView);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switching on getItemViewType, not on the holder class, keeps binding in step with how
        // the holder for this position was created.
        switch (getItemViewType(position)) {
            case 1:
                MagazineDivideViewHolder magazineDivideViewHolder = (MagazineDivideViewHolder) holder;
                // A new listener is set on every bind and replaces the one left on a reused icon.
                magazineDivideViewHolder.binding.icon.setOnClickListener(new ClickListener(8));
                break;
            case 2:
                MagazineVectorItem item = (MagazineVectorItem) items.get(position);
                MagazineListViewHolder magazineListViewHolder = (MagazineListViewHolder) holder;
                // Only magazine rows read their item back from the list; divider holders are given
                // no item here.
                magazineListViewHolder.bind(context, item, false);
                break;
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only magazine holders are cleaned up; divider and empty holders keep no item or
        // subscription here.
        if (holder instanceof MagazineListViewHolder) {
            MagazineListViewHolder viewHolder = (MagazineListViewHolder) holder;
            viewHolder.item = null;
            EventBus.getDefault().unregister(viewHolder);
        }
    }
}
