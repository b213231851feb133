package com.drasaren.news.ui.main;

import com.drasaren.news.ui.vector.VectorAdapter;

import java.util.ArrayList;

/**
 * kind 0 appends a batch at fragment.pageIndex and then advances it. Any other kind inserts at
 * position 0 and leaves pageIndex unchanged.
 */
public final class VectorLoadRunnable implements Runnable {
    public final int kind;
    public final VectorFragment fragment;
    public final ArrayList items;

    public VectorLoadRunnable(VectorFragment fragment, ArrayList itemInfos, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.items = itemInfos;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                VectorFragment fragment = this.fragment;
                ArrayList itemInfos = items;
                // An empty batch leaves pageIndex unchanged. The loading flag is cleared in every
                // case.
                if (itemInfos.size() > 0) {
                    VectorAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.addItems(fragment.pageIndex, itemInfos);
                    }
                    // pageIndex advances even when the adapter is null and the items are dropped.
                    fragment.pageIndex++;
                }
                fragment.showLoading(false);
                break;
            default:
                VectorFragment fragment0 = this.fragment;
                ArrayList itemInfoList0 = items;
                if (itemInfoList0.size() > 0) {
                    VectorAdapter adapter0 = fragment0.adapter;
                    if (adapter0 != null) {
                        adapter0.addItems(0, itemInfoList0);
                    }
                }
                fragment0.showLoading(false);
                break;
        }
    }
}
