/*
 * Lists every available magazine source and keeps each row's subscribe state in line with bus
 * events. onViewCreated shows the loading view and sends a GET_MAGAZINE_SOURCE request. The
 * response or error arrives through the base fragment callbacks and is posted to the main thread.
 * The subscribe and unsubscribe handlers update the matching row by its ref.
 */
package com.drasaren.news.ui.main.magazine;

import app.callbacks.AppGlobals;

import app.events.MagazineSubscribeEvent;
import app.events.MagazineUnsubscribeEvent;

import magazine.MagazineResponseHandler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.click.ErrorRunnable;

import com.drasaren.news.MbNewsApplication;
import com.drasaren.news.databinding.FragmentMagazineListBinding;
import com.drasaren.news.protocal.ClientProxy;
import com.drasaren.news.protocal.request.GetMagazineSourceRequest;
import com.drasaren.news.protocal.request.MbNewsRequest;
import com.drasaren.news.protocal.response.GetMagazineSourceResponse;
import com.drasaren.news.ui.classes.MbNewsBaseFragment;
import com.drasaren.news.ui.main.magazine.adapter.MagazineSourceListAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MagazineSourceListFragment extends MbNewsBaseFragment {
    public FragmentMagazineListBinding binding;
    public MagazineSourceListAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentMagazineListBinding.inflate(inflater, container);
        return binding.root;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MagazineSubscribeEvent event) {
        // Events that arrive while adapter is still null are dropped, so a change made before the
        // list loads is not applied here.
        if (adapter != null) {
            GetMagazineSourceResponse.MagazineSources source = event.source;

            for (GetMagazineSourceResponse.MagazineSources item : adapter.items) {
                // Rows are matched by ref and only the first match is updated; the list is redrawn
                // even when none matches.
                if (item.ref.equals(source.ref)) {
                    item.isSubscribe = source.isSubscribe;
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetMagazineSourceResponse(GetMagazineSourceResponse response) {
        // Posted to the main looper, since the handler fills views and the callback's thread is
        // not guaranteed.
        new Handler(Looper.getMainLooper()).post(new MagazineResponseHandler(this, response, 0));
    }

    @Override
    public void onResponseError(int requestId, int errorCode, String message) {
        new Handler(Looper.getMainLooper()).post(new ErrorRunnable(requestId, 1, this));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading view is shown before the request goes out.
        binding.loadingView.setVisibility(View.VISIBLE);
        GetMagazineSourceRequest request = new GetMagazineSourceRequest(this);
        ClientProxy.instance((MbNewsApplication) AppGlobals.state.application).sendRequest(MbNewsRequest.GET_MAGAZINE_SOURCE, request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MagazineUnsubscribeEvent event) {
        if (adapter != null) {
            GetMagazineSourceResponse.MagazineSources source = event.source;

            for (GetMagazineSourceResponse.MagazineSources item : adapter.items) {
                if (item.ref.equals(source.ref)) {
                    // Unlike the subscribe handler, this one always sets false instead of copying
                    // the event's value.
                    item.isSubscribe = false;
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
