/*
 * Hosts the push history screen. onCreateView checks the layout's required views, builds the
 * binding, and creates a PushCenterAdapter with the empty-state view attached. While the fragment
 * is started, it stays registered on EventBus, reloads the list on start and on every
 * PushHistoryChanged event, and can post a delayed task when a focus push id is set. onDestroy
 * marks every loaded push as read and saves the history, so the next load shows them as read.
 */
package com.drasaren.news.ui.dialogs.fragments;

import app.events.PushHistoryChanged;

import app.runner.TaskRunnable;

import app.ui.PushCenterClickListener;

import app.highlight.ClickListener;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.drasaren.news.R;
import com.drasaren.news.classes.Push;
import com.drasaren.news.databinding.FragmentDialogPushCenterBinding;
import com.drasaren.news.ui.classes.MbNewsBaseDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushCenterDialogFragment extends MbNewsBaseDialogFragment {
	public PushCenterAdapter adapter;
	public FragmentDialogPushCenterBinding binding;
	/**
	 * Starts as "" in the no-argument constructor and stays null in the int constructor. onStart
	 * handles both, so only a non-empty id triggers the delayed task.
	 */
	public String focusPushId;
	public RecyclerView recyclerView;
	
	public PushCenterDialogFragment() {
		focusPushId = "";
	}
	
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("kai_de", "[PushCenterDialogFragment]focusPushId:" + focusPushId);
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dialog_push_center, container, false);
		// Id of the view checked last, reported when it is missing
		int missingId = R.id.button_back;
		LinearLayout backLayout = ViewBindings.findChildViewById(view, R.id.button_back);
		if (backLayout != null) {
			missingId = R.id.text_header_action;
			TextView headerActionView = ViewBindings.findChildViewById(view, R.id.text_header_action);
			if (headerActionView != null) {
				missingId = R.id.appbar_push_center;
				if (ViewBindings.findChildViewById(view, R.id.appbar_push_center) != null) {
					missingId = R.id.text_empty;
					TextView emptyView = ViewBindings.findChildViewById(view, R.id.text_empty);
					if (emptyView != null) {
						missingId = R.id.recycler_push_center;
						RecyclerView pushList = ViewBindings.findChildViewById(view, R.id.recycler_push_center);
						if (pushList != null) {
							missingId = R.id.layout_toolbar_action;
							LinearLayout toolbarActionLayout = ViewBindings.findChildViewById(view, R.id.layout_toolbar_action);
							if (toolbarActionLayout != null) {
								missingId = R.id.text_toolbar_action;
								TextView toolbarActionView = ViewBindings.findChildViewById(view, R.id.text_toolbar_action);
								if (toolbarActionView != null) {
									binding = new FragmentDialogPushCenterBinding((CoordinatorLayout) view, backLayout,
											headerActionView, emptyView, pushList, toolbarActionLayout, toolbarActionView);
									//region Initialize view
									adapter = new PushCenterAdapter(getContext());
									// The adapter toggles this view in loadPushes, so it must be
									// set before onStart calls that method.
									adapter.emptyView = binding.textEmpty;
									recyclerView = binding.recyclerPushCenter;
									recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
									recyclerView.setAdapter(adapter);
									// A null animator means the full reloads from
									// notifyDataSetChanged redraw without item animations.
									recyclerView.setItemAnimator(null);
									binding.buttonBack.setOnClickListener(new PushCenterClickListener(this, 0));
									binding.layoutToolbarAction.setOnClickListener(new ClickListener(3));
									binding.textToolbarAction.setOnClickListener(new PushCenterClickListener(this, 1));
									binding.textHeaderAction.setOnClickListener(new PushCenterClickListener(this, 2));
									//endregion
									return binding.rootView;
								}
							}
						}
					}
				}
			}
		}
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		Log.v("debug-lifecycle", "PushCenterDialogFragment.onDestroy");
		// The adapter is null when onCreateView never ran. In that case there is nothing to mark
		// or save.
		if (adapter != null) {
			for (Push push : adapter.pushes) {
				// Every loaded push is marked read before saving, so the next load shows none of
				// them highlighted.
				push.read = true;
			}
			adapter.savePushes();
		}
	}
	
	/**
	 * Delivered on the main thread, because loadPushes touches views and notifies the
	 * RecyclerView.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(PushHistoryChanged event) {
		if (adapter != null) {
			adapter.loadPushes();
		}
	}
	
	@Override
	public final void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop keeps the two calls paired. EventBus throws
		// if the same subscriber is registered twice.
		EventBus.getDefault().register(this);
		//region Display notifications
		if (adapter != null) {
			adapter.loadPushes();
			
			if (focusPushId != null && !focusPushId.isEmpty()) {
				// The no-argument Handler uses the current thread's looper, which is the main
				// thread in onStart. The task runs one second after the list has been loaded.
				new Handler().postDelayed(new TaskRunnable(this, 2), 1000);
			}
		}
		//endregion
	}
	
	@Override
	public final void onStop() {
		super.onStop();
		Log.v("debug-lifecycle", "PushCenterDialogFragment.onStop");
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Leaves every field at its default, so focusPushId is null rather than "".
	 */
	public PushCenterDialogFragment(int ignored) {}
}
