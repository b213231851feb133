/*
 * Applies a finished magazine request to a fragment, with mode choosing the target. Mode 0 fills
 * the source list: sources whose _id matches one saved under sp-key-magazine_subscribe are flagged
 * as subscribed, then a new adapter and a linear layout are installed. Any other mode appends a
 * page of items to the magazine list. That path shares page and loading with the fragment: an
 * empty first page shows the error layout; otherwise items are added and page advances. Loading is
 * then cleared so scrolling can ask for more.
 */
package magazine;

import app.callbacks.AppGlobals;


import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.drasaren.news.protocal.model.DividerVectorItem;
import com.drasaren.news.protocal.model.VectorItem;
import com.drasaren.news.protocal.response.GetMagazineSourceResponse;
import com.drasaren.news.ui.classes.MbNewsBaseFragment;
import com.drasaren.news.ui.main.magazine.MagazineFragment;
import com.drasaren.news.ui.main.magazine.MagazineSourceListFragment;
import com.drasaren.news.ui.main.magazine.adapter.MagazineListAdapter;
import com.drasaren.news.ui.main.magazine.adapter.MagazineSourceListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MagazineResponseHandler implements Runnable {
    /**
     * 0 selects the source-list branch. Every other value, not only 1, selects the magazine-list
     * branch.
     */
    public final int mode;
    public final MbNewsBaseFragment fragment;
    /**
     * Cast according to mode: a GetMagazineSourceResponse in mode 0, an ArrayList of list items
     * otherwise. A mismatch throws ClassCastException in run.
     */
    public final Object result;

    public MagazineResponseHandler(MbNewsBaseFragment fragment, Object result, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public final void run() {
        Object result = this.result;
        MbNewsBaseFragment fragment = this.fragment;
        switch (this.mode) {
            case 0:
                MagazineSourceListFragment magazineSourceListFragment = (MagazineSourceListFragment) fragment;
                // Hidden before the empty check, so the loading view goes away whether or not any
                // sources arrived.
                magazineSourceListFragment.binding.loadingView.setVisibility(View.GONE);
                List<GetMagazineSourceResponse.MagazineSources> sources = ((GetMagazineSourceResponse) result).GetMagazineSources.items;
                if (sources.size() > 0) {
                    magazineSourceListFragment.binding.emptyView.setVisibility(View.GONE);
                    SharedPreferences sp = AppGlobals.state.preferences;
                    // The saved subscriptions are JSON read by Gson through the type token. When
                    // Gson yields null, the marking step is skipped.
                    List subscribedSources = (List) new Gson().fromJson(sp.getString("sp-key-magazine_subscribe", ""), new MagazineSourceTypeToken().getType());
                    if (subscribedSources != null) {
                        Iterator it = subscribedSources.iterator();
                        // Compares every saved source with every fetched one: 10 saved and 50
                        // fetched give 500 comparisons. A saved entry with a null _id never
                        // matches.
                        while (it.hasNext()) {
                            GetMagazineSourceResponse.MagazineSources saved = (GetMagazineSourceResponse.MagazineSources) it.next();
                            Iterator it2 = sources.iterator();
                            while (it2.hasNext()) {
                                GetMagazineSourceResponse.MagazineSources source = (GetMagazineSourceResponse.MagazineSources) it2.next();
                                if (saved._id != null && saved._id.equals(source._id)) {
                                    source.isSubscribe = true;
                                }
                            }
                        }
                    }
                    Context context = magazineSourceListFragment.getContext();
                    // A fresh adapter is built on each response and stored on the fragment before
                    // it is attached, replacing any earlier one.
                    MagazineSourceListAdapter magazineSourceListAdapter = new MagazineSourceListAdapter();
                    magazineSourceListAdapter.items = sources;
                    magazineSourceListAdapter.context = context;
                    magazineSourceListFragment.adapter = magazineSourceListAdapter;
                    magazineSourceListFragment.binding.recyclerView.setLayoutManager(new LinearLayoutManager(magazineSourceListFragment.getContext()));
                    magazineSourceListFragment.binding.recyclerView.setAdapter(magazineSourceListFragment.adapter);
                    return;
                }
                // Reached only when the response holds no sources.
                magazineSourceListFragment.binding.emptyView.setVisibility(View.VISIBLE);
                return;
            default:
                MagazineFragment magazineFragment = (MagazineFragment) fragment;
                ArrayList items = (ArrayList) result;
                // The error state appears only when nothing came back for the first page. An empty
                // later page takes the else branch and just advances page.
                if (items.size() <= 0 && magazineFragment.page == 0) {
                    magazineFragment.binding.errorLayout.setOnClickListener(new app.highlight.ClickListener(6));
                    magazineFragment.binding.errorLayout.setVisibility(View.VISIBLE);
                    MagazineListAdapter listAdapter = magazineFragment.adapter;
                    // Existing rows are cleared so an empty refreshed first page leaves no stale
                    // items on screen.
                    listAdapter.items.clear();
                    listAdapter.notifyDataSetChanged();
                } else {
                    magazineFragment.binding.recyclerView.setVisibility(View.VISIBLE);
                    magazineFragment.binding.errorLayout.setVisibility(View.GONE);
                    MagazineListAdapter listAdapter = magazineFragment.adapter;
                    if (listAdapter != null) {
                        int page = magazineFragment.page;
                        if (items.size() != 0) {
                            ArrayList adapterItems = listAdapter.items;
                            // The first page starts with a divider row.
                            if (page == 0) {
                                // Page 0 replaces the list: rows are cleared and notified before
                                // the divider is inserted at position 0.
                                adapterItems.clear();
                                listAdapter.notifyDataSetChanged();
                                VectorItem divider = new DividerVectorItem();
                                divider.setType("divider");
                                adapterItems.add(0, divider);
                                listAdapter.notifyItemRangeInserted(0, 1);
                            }
                            // The old size is where insertion starts. With a divider and 20 rows
                            // present, 10 new items are reported as inserted at position 21, count
                            // 10.
                            int size = adapterItems.size();
                            adapterItems.addAll(items);
                            listAdapter.notifyItemRangeInserted(size, items.size());
                        }
                    }
                    // Advances after any non-empty response and after an empty later page.
                    magazineFragment.page++;
                }
                // Both branches reach this point. Clearing loading lets MagazineScrollListener
                // request the next page.
                magazineFragment.loading = false;
                magazineFragment.binding.swipeRefreshLayout.setRefreshing(false);
                return;
        }
    }
}
