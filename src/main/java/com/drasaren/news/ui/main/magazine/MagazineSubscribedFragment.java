/*
 * Shows the sources saved in preferences as subscribed and keeps that list current from bus events
 * while the fragment is started. Subscribe events update a row found by _id or append the source.
 * Unsubscribe events only mark the row as false. Each pause reads and clears a change flag through
 * DeviceIdProvider and folds it into subscriptionChanged. onDestroy then posts ContentRefreshEvent
 * once if any pause saw a change.
 */
package com.drasaren.news.ui.main.magazine;

import app.callbacks.AppGlobals;

import app.events.MagazineSubscribeEvent;
import app.events.MagazineUnsubscribeEvent;
import app.events.ContentRefreshEvent;

import app.news.DeviceIdProvider;
import app.news.NewsUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.drasaren.news.MbNewsApplication;
import com.drasaren.news.databinding.FragmentMagazineListBinding;
import com.drasaren.news.protocal.response.GetMagazineSourceResponse;
import com.drasaren.news.ui.main.MagazineSourcesTypeToken;
import com.drasaren.news.ui.main.magazine.adapter.MagazineSubscribeListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class MagazineSubscribedFragment extends Fragment {
    public FragmentMagazineListBinding binding;
    public MagazineSubscribeListAdapter adapter;
    /**
     * Once true it stays true for the rest of this instance, because onPause only ORs into it.
     */
    public boolean subscriptionChanged = false;

    /**
     * Toggles between VISIBLE and GONE, so hiding the empty view frees its space in the layout.
     */
    public void setEmptyVisible(boolean visible) {
        if (visible) {
            binding.emptyView.setVisibility(View.VISIBLE);
        } else {
            binding.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMagazineListBinding.inflate(inflater, container);
        return binding.root;
    }

    @Override
    public void onDestroy() {
        // The refresh decision comes from the pauses before. ContentRefreshEvent makes
        // MagazineFragment reload its feed.
        if (subscriptionChanged) {
            EventBus.getDefault().post(new ContentRefreshEvent());
            // Stamps the time of the change in a static field of the application class.
            MbNewsApplication.lastSubscriptionChange = System.currentTimeMillis();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MagazineSubscribeEvent event) {
        if (adapter != null) {
            // Update the matching subscription or append it to the list
            GetMagazineSourceResponse.MagazineSources source = event.source;
            List<GetMagazineSourceResponse.MagazineSources> items = adapter.items;
            GetMagazineSourceResponse.MagazineSources match = null;
            for (GetMagazineSourceResponse.MagazineSources item : items) {
                // Matches on _id, whereas MagazineSourceListFragment matches the same sources on
                // ref.
                if (item._id.equals(source._id)) {
                    match = item;
                    break;
                }
            }
            if (match != null) {
                match.isSubscribe = source.isSubscribe;
            } else {
                // The event's own object is appended, so this list and the sender share that
                // instance.
                items.add(source);
            }
            NewsUtils.logMagazineSubscribe(source._id, source.title, "magazineSubscribe");
            adapter.notifyDataSetChanged();
        }
        // Unsubscribed rows stay in the list, so the empty view appears only when no rows exist at
        // all.
        setEmptyVisible(adapter.items.size() == 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MagazineUnsubscribeEvent event) {
        if (adapter != null) {
            GetMagazineSourceResponse.MagazineSources source = event.source;

            for (GetMagazineSourceResponse.MagazineSources item : adapter.items) {
                if (item._id.equals(source._id)) {
                    // The row stays in the list, marked unsubscribed, rather than being removed.
                    item.isSubscribe = false;
                    break;
                }
            }
            NewsUtils.logMagazineUnSubscribe(source._id, source.title, "magazineSubscribe");
            adapter.notifyDataSetChanged();
        }

        setEmptyVisible(adapter.items.size() == 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The change flag is read and then cleared, so each change is reported once. A change read
        // at an earlier pause is kept for onDestroy.
        subscriptionChanged |= DeviceIdProvider.hasChanged(adapter.getKey());
        if (subscriptionChanged) {
            DeviceIdProvider.clearChanged(adapter.getKey());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bus registration spans onStart to onStop, so events posted while the fragment is stopped
        // are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SharedPreferences preferences = AppGlobals.state.preferences;
        // Same preference key that MagazineFragment sends with its request.
        String local = preferences.getString("sp-key-magazine_subscribe", "");

        Type sourceType = new MagazineSourcesTypeToken().getType();
        List<GetMagazineSourceResponse.MagazineSources> sources = new Gson().fromJson(local, sourceType);

        setEmptyVisible(sources == null || sources.size() == 0);
        Context context = getContext();
        MagazineSubscribeListAdapter subscribeAdapter = new MagazineSubscribeListAdapter();
        // items starts as an empty list and is replaced only by a non-empty parse, so items is
        // never null and the event handlers can append to it.
        subscribeAdapter.items = new ArrayList<>();
        subscribeAdapter.context = context;
        if (sources != null && sources.size() > 0) {
            subscribeAdapter.items = sources;
        }
        adapter = subscribeAdapter;
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
    }
}
