/*
 * Base fragment for pages that tracks the status bar and listens for client responses and bus
 * events. onCreate records the activity's status bar colour and light flag, onViewCreated can post
 * the collapsed or white look, and onStop posts the recorded values back. onStart registers with
 * the ClientProxy listener list and EventBus, and onStop removes both, so each start is paired
 * with a stop. The ClientProxyListener callbacks are empty defaults for subclasses, and
 * updateBadgeCount shows unread pushes on an optional badge.
 */
package com.drasaren.news.ui.classes;

import app.callbacks.AppGlobals;

import app.events.ChangeStatusBarEvent;

import app.news.DeviceIdProvider;
import app.news.PushNotifications;
import app.news.TextBinder;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.badge.BadgeDrawable;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.drasaren.news.MbNewsApplication;
import com.drasaren.news.R;
import com.drasaren.news.classes.Push;
import com.drasaren.news.protocal.ClientProxy;
import com.drasaren.news.protocal.ClientProxyListener;
import com.drasaren.news.protocal.response.GetChannelResponse;
import com.drasaren.news.protocal.response.GetClientSettingsResponse;
import com.drasaren.news.protocal.response.GetMagazineResponse;
import com.drasaren.news.protocal.response.GetMagazineSourceResponse;
import com.drasaren.news.protocal.response.GetSectionResponse;
import com.drasaren.news.protocal.response.GetVectorResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.greenrobot.eventbus.EventBus;

public class MbNewsBaseFragment extends Fragment implements ClientProxyListener {
	public AppBarLayout appBarLayout;
	public LinearLayout contentLayout;
	public ImageView logoImage;
	public int statusBarColor = 0;
	public boolean lightStatusBar = false;
	public boolean shouldReportStatus = true;
	public boolean collapsedStyle = false;
	/**
	 * When false, onViewCreated posts no status bar event, and the subclass decides when to call
	 * changeCollapsedStyleStatusBar.
	 */
	public boolean applyStatusBarOnCreate = true;
	public BadgeDrawable badgeDrawable;

	public final void changeCollapsedStyleStatusBar(Boolean useCollapsedStyle) {
		getActivity().getWindow();

		// The collapsed look uses status_bar_collapsed, with the second argument true only outside
		// night mode. Otherwise it uses the white background with that argument false.
		if (useCollapsedStyle)
			EventBus.getDefault().post(ChangeStatusBarEvent.create(R.color.status_bar_collapsed, !TextBinder.isNightMode(requireContext()), "MbNewsBaseFragment changeCollapsedStyleStatusBar"));
		else
			EventBus.getDefault().post(ChangeStatusBarEvent.create(R.color.colorBgWhite, false, "MbNewsBaseFragment changeCollapsedStyleStatusBar"));
	}

	@Override
	public final void onGetClientSettingsResponse(GetClientSettingsResponse response) {
	}

	@Override
	public void onGetChannelResponse(GetChannelResponse response) {
	}

	@Override
	public void onGetMagazineSourceResponse(GetMagazineSourceResponse response) {
	}

	@Override
	public void onGetSectionResponse(GetSectionResponse response) {
	}

	@Override
	public void onGetMagazineResponse(GetMagazineResponse response) {
	}

	@Override
	public void onGetVectorResponse(GetVectorResponse response) {
	}

	@Override
	public void onGameCenterPlayerStatusUpdate() {
	}

	@Override
	public void onResponseError(int requestType, int code, String msg) {
	}

	public final void updateBadgeCount() {
		// Nothing happens until a subclass assigns the badge.
		if (badgeDrawable == null) return;
		int count = 0;
		Context context = getContext();
		if (context != null) {
			// Count unread, non-collapsed pushes in the stored history
			JsonObject historyJsonObject = PushNotifications.loadPushHistory(context);
			// Keys are copied and walked from the end, which changes only the order of visits, not
			// the count. An entry that fails to parse is logged and skipped.
			List<String> keys = new ArrayList<>(historyJsonObject.keySet());
			ListIterator<String> iterator = keys.listIterator(keys.size());
			while (iterator.hasPrevious()) {
				String prev = iterator.previous();
				try {
					Push push = new Gson().fromJson(historyJsonObject.getAsJsonObject(prev), Push.class);
					if (!push.read && push.collapsedPushes == null) {
						count++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// A null context leaves count at 0, which hides the badge. From 100 upward the badge is
		// shifted 6 dp sideways, so 99 keeps offset 0 and 100 gets 6 dp.
		if (count == 0) {
			badgeDrawable.setVisible(false);
		} else {
			if (count >= 100) {
				badgeDrawable.setHorizontalOffset(DeviceIdProvider.dpToPx(getContext(), 6));
			} else {
				badgeDrawable.setHorizontalOffset(0);
			}
			badgeDrawable.setNumber(count);
			badgeDrawable.setVisible(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		statusBarColor = getActivity().getWindow().getStatusBarColor();
		lightStatusBar = TextBinder.isLightStatusBar(getActivity().getWindow());
		Log.v("debug-lifecycle", "MbNewsBaseFragment onCreate " + statusBarColor + "/" + lightStatusBar);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (applyStatusBarOnCreate)
			changeCollapsedStyleStatusBar(collapsedStyle);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registering here and removing in onStop keep the listener and subscriber lists in step
		// with the started lifetime, since EventBus rejects a second register of the same object.
		ClientProxy.instance((MbNewsApplication) AppGlobals.state.application).registerProxyListener(this);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.v("debug-lifecycle", "MbNewsBaseFragment onStop " + shouldReportStatus);
		if (shouldReportStatus)
			EventBus.getDefault().post(new ChangeStatusBarEvent(lightStatusBar, 0, statusBarColor, "MbNewsBaseFragment onStop"));
		ClientProxy.instance((MbNewsApplication) AppGlobals.state.application).removeProxyListener(this);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Default page type, which subclasses can override.
	 */
	public String getPageType() {
		return "magazine";
	}
}
