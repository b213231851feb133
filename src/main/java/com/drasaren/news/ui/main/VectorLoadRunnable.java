/*
 * Applies a loaded batch of items to a VectorFragment's adapter and hides its loading indicator.
 * Kind 0 passes the fragment's pageIndex to addItems and then advances the index. Any other kind
 * adds at 0 and leaves pageIndex unchanged. Both kinds skip the adapter when the batch is empty.
 */
package com.drasaren.news.ui.main;

import com.drasaren.news.ui.vector.VectorAdapter;

import java.util.ArrayList;

public final class VectorLoadRunnable implements Runnable {
    public final int kind;
    public final VectorFragment fragment;
    public final ArrayList items;

    public VectorLoadRunnable(VectorFragment fragment, ArrayList items, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                if (items.size() > 0) {
                    VectorAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.addItems(fragment.pageIndex, items);
                    }
                    // Advances even when the adapter is null, so an empty batch is the only case
                    // that keeps the index: pageIndex 2 with 10 items calls addItems(2, ...) and
                    // becomes 3.
                    fragment.pageIndex++;
                }
                // The loading indicator is hidden in every case, including an empty batch.
                fragment.showLoading(false);
                break;
            default:
                if (items.size() > 0) {
                    VectorAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.addItems(0, items);
                    }
                }
                fragment.showLoading(false);
                break;
        }
    }
}
