/*
 * Shows a paged feed of magazine items for one source id, loading from ClientProxy on first show,
 * on resume after ten minutes, on pull-to-refresh and on bus events. Each trigger goes through
 * reload, which clears the adapter, resets page and lastRefreshTime and calls loadMagazines.
 * loadMagazines shows the spinner, reports the saved subscriptions and sends a GET_MAGAZINE_LIST
 * request for 30 items. The request's callbacks, onGetMagazineResponse and onResponseError, hand
 * results to runnables on the main thread. The shared loading flag keeps reload and loadMagazines
 * from starting a request while one is marked as running.
 */
package com.drasaren.news.ui.main.magazine;

import app.callbacks.AppGlobals;
import app.callbacks.GlobalState;

import app.events.ContentRefreshEvent;
import app.events.LoginSettingUpdateEvent;
import app.events.ScrollToTopEvent;

import app.layout.FragmentLayoutListener;

import app.click.ViewClickHandler;
import app.storage.FileWriteCallback;
import magazine.MagazineResponseHandler;
import magazine.MagazineScrollListener;
import magazine.MagazineUiUpdater;

import app.news.NewsUtils;
import app.news.VectorItemsBuilder;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.flurry.sdk.CommonLibBridge;
import com.google.android.material.badge.BadgeDrawable;
import com.google.gson.Gson;
import com.drasaren.news.MbNewsApplication;
import com.drasaren.news.R;
import com.drasaren.news.databinding.FragmentMagazineBinding;
import com.drasaren.news.protocal.ClientProxy;
import com.drasaren.news.protocal.request.GetMagazineRequest;
import com.drasaren.news.protocal.request.MbNewsRequest;
import com.drasaren.news.protocal.response.GetMagazineResponse;
import com.drasaren.news.ui.SpeedyLinearLayoutManager;
import com.drasaren.news.ui.classes.MbNewsBaseFragment;
import com.drasaren.news.ui.classes.MbNewsSwipeRefreshLayout;
import com.drasaren.news.ui.main.MagazineSourcesTypeToken;
import com.drasaren.news.ui.main.magazine.adapter.MagazineListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MagazineFragment extends MbNewsBaseFragment  {
    public FragmentMagazineBinding binding;

    /**
     * Zero-based page index that loadMagazines turns into an offset of page * 30, so page 2 asks
     * for items 60 to 89; reload sets it back to 0.
     */
    public int page = 0;
    /**
     * Wall-clock milliseconds of the last reload that got past the loading guard; onResume
     * compares against it.
     */
    public long lastRefreshTime = 0;
    /**
     * While true, reload and loadMagazines both return at once without touching the list or
     * sending a request.
     */
    public boolean loading = false;
    public MagazineListAdapter adapter;
    /**
     * The value "tab" hides the app bar in onViewCreated; any other value, the default included,
     * keeps it.
     */
    public String pageType = "full";
    /**
     * Sent with every GET_MAGAZINE_LIST request; onCreate may replace it from the fragment
     * arguments.
     */
    public String sourceId = "freetv_app_data_us_mbnews_magazines";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each argument replaces its default only when present and non-null, so a bundle lacking a
        // key keeps the defaults above.
        if (getArguments() != null) {
            if (getArguments().getString("arg-vector-source-id") != null)
                sourceId = getArguments().getString("arg-vector-source-id");

            if (getArguments().getString("arg-vector-page-type") != null)
                pageType = getArguments().getString("arg-vector-page-type");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_magazine, container, false);
        // Bind the required child views; the first missing one is reported
        int missingId = R.id.magazine_error_layout;
        ConstraintLayout errorLayout = ViewBindings.findChildViewById(view, R.id.magazine_error_layout);
        if (errorLayout != null) {
            missingId = R.id.magazine_swipe_refresh;
            MbNewsSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(view, R.id.magazine_swipe_refresh);
            if (swipeRefreshLayout != null) {
                missingId = R.id.magazine_icon;
                if (ViewBindings.findChildViewById(view, R.id.magazine_icon) != null) {
                    missingId = R.id.magazine_recycler_view;
                    RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.magazine_recycler_view);
                    if (recyclerView != null) {
                        missingId = R.id.magazine_error_text;
                        if (ViewBindings.findChildViewById(view, R.id.magazine_error_text) != null) {
                            // magazine_icon and magazine_error_text are only checked for presence
                            // and are not kept in the binding. The cast requires the layout's root
                            // to be a CoordinatorLayout.
                            CoordinatorLayout root = (CoordinatorLayout) view;
                            binding = new FragmentMagazineBinding(root, errorLayout, swipeRefreshLayout, recyclerView);
                            return root;
                        }
                    }
                }
            }
        }
        // missingId holds the last view tried, so if only the swipe layout is absent the message
        // names magazine_swipe_refresh.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContentRefreshEvent event) {
        reload();
    }

    @Override
    public void onGetMagazineResponse(GetMagazineResponse response) {
        // Turns the vector's id and items into adapter rows, then posts them to
        // MagazineResponseHandler on the main looper, where view work must run.
        ArrayList items = VectorItemsBuilder.buildItems(response.getVector._id, response.getVector.items);
        new Handler(Looper.getMainLooper()).post(new MagazineResponseHandler(this, items, 1));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            appBarLayout.setExpanded(true, false);
        }
    }

    @Override
    public void onResponseError(int requestId, int errorCode, String message) {
        // Skipped once the fragment has no activity, since there is no UI thread to run the update
        // on.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new MagazineUiUpdater(this, requestId, 0));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads when the list was never filled or is empty, or when more than 10 * 60 * 1000 =
        // 600,000 ms have passed since lastRefreshTime; resuming 11 minutes after a reload
        // triggers another.
        if (adapter == null || adapter.items.size() == 0) {
            Log.v("debug-refresh", "VectorFragment.shouldRefresh/ item list is empty");
            reload();
        } else if (System.currentTimeMillis() - lastRefreshTime > 10 * 60 * 1000) {
            Log.v("debug-refresh", "VectorFragment.shouldRefresh/ refresh time reached");
            reload();
        }
        updateBadgeCount();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(pageType.equals("tab")) {
            binding.root.findViewById(R.id.vector_content_app_bar).setVisibility(View.GONE);
        }

        // Because the adapter starts empty here, the first onResume after the view is created
        // always calls reload.
        adapter = new MagazineListAdapter(getContext());
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setHasFixedSize(true);

        SpeedyLinearLayoutManager manager = new SpeedyLinearLayoutManager(getContext());
        manager.millisecondsPerInch = 1f;

        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.addOnScrollListener(new MagazineScrollListener(this));

        // app logo start
        appBarLayout = view.findViewById(R.id.vector_content_app_bar);
        contentLayout = view.findViewById(R.id.vector_content_content_layout);
        logoImage = view.findViewById(R.id.vector_content_logo);
        badgeDrawable = BadgeDrawable.create(getContext());

        contentLayout.setOnClickListener(new ViewClickHandler(this, 0));
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new FragmentLayoutListener(this, 1));
        binding.swipeRefreshLayout.setOnRefreshListener(new FileWriteCallback(this, 5)) ;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScrollToTopEvent event) {
        if (binding.recyclerView == null) {
            return;
        }
        boolean visible = false;
        // When nested in an MbNewsBaseFragment, the scroll runs only if both this fragment and its
        // parent are visible, so a hidden tab ignores the event.
        if(getParentFragment() != null && getParentFragment() instanceof MbNewsBaseFragment) {
            visible = isVisible() && (((MbNewsBaseFragment) getParentFragment()).isVisible());
        } else {
            visible = isVisible();
        }

        if (visible) {
            binding.recyclerView.smoothScrollToPosition(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSettingUpdateEvent event) {
        Log.v("Magazine","LoginSettingUpdateEvent ");
        reload();
    }

    public void loadMagazines() {
        if (loading) return;
        loading = true;
        // Spinner and error layout switch before the request, so a retry hides an earlier error at
        // once.
        binding.swipeRefreshLayout.setRefreshing(true);
        binding.errorLayout.setVisibility(View.GONE);
        GlobalState appState = AppGlobals.state;
        SharedPreferences preferences = appState.preferences;
        // Same saved JSON array of subscribed sources that MagazineSubscribedFragment reads; empty
        // text when nothing is saved.
        String subscribeList = preferences.getString("sp-key-magazine_subscribe", "");
        JSONObject anchor = new JSONObject();
        try {
            // If the stored text is not a valid JSON array, the exception is printed and this
            // report is skipped, but the request below is still sent.
            anchor.put("subscribeMagazine", NewsUtils.buildTitleIdMap(new JSONArray(subscribeList)));
            CommonLibBridge.sendAppMessage(anchor, new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Type sourceType = new MagazineSourcesTypeToken().getType();
        List sources = new Gson().fromJson(subscribeList, sourceType);
        // Asks for 30 items starting at page * 30 for this source and the subscribed list parsed
        // just above.
        GetMagazineRequest request = new GetMagazineRequest(this, sourceId, 30, page * 30 , sources);
        ClientProxy.instance((MbNewsApplication) appState.application).sendRequest(MbNewsRequest.GET_MAGAZINE_LIST, request);
    }

    public void reload() {
        // A running load wins: the list is not cleared and lastRefreshTime keeps its old value.
        if (loading) return;
        if (adapter != null) {
            // Emptying the list first makes the view clear while the new first page loads.
            adapter.items.clear();
            adapter.notifyDataSetChanged();
        }
        page = 0;
        lastRefreshTime = System.currentTimeMillis();
        loadMagazines();
    }
}
