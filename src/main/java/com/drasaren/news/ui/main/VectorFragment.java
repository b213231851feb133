package com.drasaren.news.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.AppGlobals;
import app.events.ScrollToTopEvent;
import app.events.VectorPageRequestNextEvent;
import app.listeners.ActionClickListener;
import app.news.BackgroundTask;
import app.news.VectorItemsBuilder;

import com.drasaren.news.MbNewsApplication;
import com.drasaren.news.R;
import com.drasaren.news.protocal.ClientProxy;
import com.drasaren.news.protocal.model.TabPage;
import com.drasaren.news.protocal.model.VectorItem;
import com.drasaren.news.protocal.request.GetVectorRequest;
import com.drasaren.news.protocal.request.MbNewsRequest;
import com.drasaren.news.protocal.response.GetChannelResponse;
import com.drasaren.news.protocal.response.GetSectionResponse;
import com.drasaren.news.protocal.response.GetVectorResponse;
import com.drasaren.news.ui.SpeedyLinearLayoutManager;
import com.drasaren.news.ui.classes.MbNewsBaseFragment;
import com.drasaren.news.ui.classes.MbNewsSwipeRefreshLayout;
import com.drasaren.news.ui.vector.VectorAdapter;
import com.google.android.material.badge.BadgeDrawable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * A feed page: a vector (10), a channel (11) or a section (12), loaded page by page as the list scrolls, with pull
 * to refresh. It is a page of the home screen's pager (layoutMode 2), a bottom tab of its own (listMode 1: the
 * coupons, with the push-center button) or a page opened on top of the main screen (a channel, a "more" link).
 */
public class VectorFragment extends MbNewsBaseFragment {
    public static final int PAGE_SIZE = 30;

    public VectorAdapter adapter;
    /** The next page to ask for; a refresh starts again at 0, whose answer replaces the list. */
    public int pageIndex = 0;
    public boolean loading = false;
    /** 2: a page of the home screen's pager, under the home screen's header. */
    public int layoutMode = 0;
    /** 1: a bottom tab of its own, whose header has the push-center button. */
    public int listMode = 0;
    public String sourceType = "vector";
    public String sourceId = "";
    /** A section's vector, as a divider's "More" names it. */
    public String sourceIdSub = "";
    /** Where the page was opened from, for analytics ("coupon" for the coupons tab); else its source type. */
    public String source;
    public String title = "";
    /** The channel's name, from its first answer when the page was opened without one. */
    public String channelTitle;
    public BadgeDrawable pushCenterBadge;
    public RecyclerView recyclerView;
    public MbNewsSwipeRefreshLayout swipeRefreshLayout;
    public View loadingView;
    public TextView titleView;

    public static VectorFragment newInstance(String sourceType, String sourceId) {
        VectorFragment fragment = new VectorFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg-vector-source-type", sourceType);
        bundle.putString("arg-vector-source-id", sourceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static VectorFragment newChannelInstance(String channelId) {
        return newInstance("channel", channelId);
    }

    public void setTitle(String title) {
        this.title = title != null ? title : "";
        if (getArguments() != null) {
            getArguments().putString("arg-vector-title", this.title);
        }
        if (titleView != null) {
            titleView.setText(this.title);
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    @NonNull
    @Override
    public String getPageType() {
        return source != null ? source : sourceType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            sourceType = arguments.getString("arg-vector-source-type", sourceType);
            sourceId = arguments.getString("arg-vector-source-id", sourceId);
            sourceIdSub = arguments.getString("arg-vector-source-id-sub", sourceIdSub);
            title = arguments.getString("arg-vector-title", title);
        }
        // A pager page can be created again on the same instance: its list starts over.
        adapter = new VectorAdapter(requireContext());
        adapter.tabPage = new TabPage(getPageType(), sourceId);
        pageIndex = 0;
        loading = false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vector, container, false);
        appBarLayout = rootView.findViewById(R.id.vector_app_bar);
        titleView = rootView.findViewById(R.id.vector_channel_title);
        recyclerView = rootView.findViewById(R.id.vector_recycler_view);
        swipeRefreshLayout = rootView.findViewById(R.id.vector_swipe_refresh);
        loadingView = rootView.findViewById(R.id.vector_loading);
        titleView.setText(channelTitle != null && !channelTitle.isEmpty() ? channelTitle : title);
        if (layoutMode == 2) {
            appBarLayout.setVisibility(View.GONE);
        } else {
            appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this, 2));
        }
        View messageButton = rootView.findViewById(R.id.messageButton);
        if (listMode == 1) {
            pushCenterBadge = BadgeDrawable.create(requireContext());
            // The base class counts the unread pushes onto badgeDrawable.
            badgeDrawable = pushCenterBadge;
            messageButton.setOnClickListener(new ActionClickListener(13, this, messageButton));
            messageButton.getViewTreeObserver().addOnGlobalLayoutListener(new BadgeAttachListener(this, messageButton, rootView, 1));
        } else {
            messageButton.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new SpeedyLinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new VectorScrollListener(this));
        swipeRefreshLayout.setOnRefreshListener(new TabLoadRefreshListener(this));
        if (adapter.getItemCount() == 0) {
            requestNextPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateBadgeCount();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recyclerView = null;
        swipeRefreshLayout = null;
        loadingView = null;
        titleView = null;
    }

    /** Asks for the next page, unless one is on its way; a channel comes in one page. */
    public void requestNextPage() {
        if (loading || ("channel".equals(sourceType) && pageIndex > 0)) {
            return;
        }
        showLoading(true);
        // Loading more of a page counts as another impression of it (HomeFragment logs page numbers from 1).
        if (pageIndex > 0) {
            EventBus.getDefault().post(new VectorPageRequestNextEvent(title, pageIndex + 1));
        }
        int requestType = "channel".equals(sourceType) ? MbNewsRequest.GET_CHANNEL : "section".equals(sourceType) ? MbNewsRequest.GET_SECTION : MbNewsRequest.GET_VECTOR;
        GetVectorRequest request = new GetVectorRequest(this, sourceId, PAGE_SIZE, PAGE_SIZE * pageIndex);
        request.vectorIdSub = sourceIdSub;
        ClientProxy.instance((MbNewsApplication) AppGlobals.state.application).sendRequest(requestType, request);
    }

    /** Loads the page again from its first page. */
    public void refresh() {
        pageIndex = 0;
        requestNextPage();
    }

    public void showLoading(boolean loading) {
        this.loading = loading;
        if (loadingView != null) {
            loadingView.setVisibility(loading && adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
        if (!loading && swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onGetVectorResponse(GetVectorResponse response) {
        postItems(response.getVector);
    }

    @Override
    public void onGetSectionResponse(GetSectionResponse response) {
        postItems(response.getSection);
    }

    @Override
    public void onGetChannelResponse(GetChannelResponse response) {
        pageIndex = 1;
        ArrayList<VectorItem> items = VectorItemsBuilder.buildItems(response.getChannel._id, response.getChannel.items);
        new Handler(Looper.getMainLooper()).post(new BackgroundTask(this, response, 8, items));
    }

    private void postItems(GetVectorResponse.Vector vector) {
        ArrayList<VectorItem> items = VectorItemsBuilder.buildItems(vector._id, vector.items);
        new Handler(Looper.getMainLooper()).post(new VectorLoadRunnable(this, items, 0));
    }

    @Override
    public void onResponseError(int requestType, int code, String msg) {
        if (requestType >= MbNewsRequest.GET_VECTOR && requestType <= MbNewsRequest.GET_SECTION) {
            new Handler(Looper.getMainLooper()).post(() -> showLoading(false));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScrollToTopEvent event) {
        // Only the page the user sees moves: a home page only while the home screen shows too.
        boolean visible = isVisible() && (getParentFragment() == null || getParentFragment().isVisible());
        if (recyclerView != null && visible) {
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
