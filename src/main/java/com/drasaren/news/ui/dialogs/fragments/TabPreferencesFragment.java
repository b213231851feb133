/*
 * Hosts the page-ordering list. onCreateView binds the layout, attaches an ItemTouchHelper driven
 * by TabTouchCallback to the RecyclerView, and hands that helper to a new TabPreferencesAdapter.
 * On destroy, if the adapter reports a change, its user page list becomes the stored home pages.
 * That list is then saved as a string, synced to the server and announced with a
 * PagesChangedEvent.
 */
package com.drasaren.news.ui.dialogs.fragments;

import app.callbacks.GlobalState;
import app.callbacks.AppGlobals;
import app.callbacks.HomeSettingsStore;

import app.news.ClickLogger;

import app.events.ChangeStatusBarEvent;
import app.events.PagesChangedEvent;

import app.highlight.ClickListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.drasaren.news.MbNewsApplication;
import com.drasaren.news.R;
import com.drasaren.news.databinding.FragmentDialogTabPreferencesBinding;
import com.drasaren.news.protocal.ClientProxy;
import com.drasaren.news.protocal.request.MbNewsRequest;
import com.drasaren.news.protocal.request.UpdateUserLibraryRequest;
import com.drasaren.news.ui.classes.MbNewsBaseDialogFragment;

import org.greenrobot.eventbus.EventBus;

public class TabPreferencesFragment extends MbNewsBaseDialogFragment {

    public TabPreferencesAdapter adapter;
    public FragmentDialogTabPreferencesBinding binding;

    /**
     * Built with this fragment when the instance is created, before any view exists.
     */
    public final TabTouchCallback touchCallback = new TabTouchCallback(TabPreferencesFragment.this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dialog_tab_preferences, container, false);
        LinearLayout backButton = null;
        RecyclerView recyclerView = null;
        // Required views are checked in layout order; the first missing one is reported
        int missingId = 0;
        if (ViewBindings.findChildViewById(root, R.id.tab_preferences_title) == null) {
            missingId = R.id.tab_preferences_title;
        } else if ((backButton = ViewBindings.findChildViewById(root, R.id.back_button)) == null) {
            missingId = R.id.back_button;
        } else if ((recyclerView = ViewBindings.findChildViewById(root, R.id.tab_preferences_recycler_view)) == null) {
            missingId = R.id.tab_preferences_recycler_view;
        }
        if (missingId != 0) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        }
        binding = new FragmentDialogTabPreferencesBinding((CoordinatorLayout) root, backButton, recyclerView);
        // The same helper is attached to the list and given to the adapter before any row is
        // bound, so the drag handles set up in onBindViewHolder receive it.
        ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(binding.recyclerView);
        {
            adapter = new TabPreferencesAdapter(getContext());
            adapter.touchHelper = touchHelper;
            binding.recyclerView.setAdapter(adapter);
        }
        binding.backButton.setOnClickListener(new ClickListener(5));
        return binding.getRoot();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Requests a white status bar each time the dialog starts.
        EventBus.getDefault().post(ChangeStatusBarEvent.create(R.color.colorBgWhite, false, "MbNewsBaseDialog applyBasicStatusBar"));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A null adapter means the view was never created, so there is nothing to save.
        if (adapter != null && adapter.pagesChanged) {
            GlobalState state = AppGlobals.state;
            HomeSettingsStore store = state.appState.homeSettingsState;
            // Marking the store loaded and writing "sp-key-home-pages" make the edited list the
            // one the store holds and restores later.
            store.pages = adapter.hiddenPages;
            store.loaded = true;
            state.preferences.edit().putString("sp-key-home-pages", ClickLogger.serialize(store.pages)).apply();
            {
                UpdateUserLibraryRequest request = new UpdateUserLibraryRequest();
                ClientProxy.instance((MbNewsApplication) state.application).sendRequest(MbNewsRequest.UPDATE_USER_LIBRARY, request);
            }
            // Posted last, after the store and preferences already hold the new list.
            EventBus.getDefault().post(new PagesChangedEvent());
        }
    }
}
