/*
 * Full-screen dialog fragment that saves the host activity's status bar colour and light flag in
 * onCreate. On resume it asks for a white, non-light status bar through an EventBus
 * ChangeStatusBarEvent, and on stop it posts the saved values so the earlier look returns. On
 * start it lays the dialog window out edge to edge with an insets listener.
 */
package com.drasaren.news.ui.classes;

import app.callbacks2.SwitchingCallback;

import app.events.ChangeStatusBarEvent;

import app.news.TextBinder;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import com.drasaren.news.R;

import org.greenrobot.eventbus.EventBus;

public class MbNewsBaseDialogFragment extends AppCompatDialogFragment {
	public int statusBarColor = 0;
	public boolean lightStatusBar = false;
	public final boolean postEventOnStop = true;
	public boolean applyStatusBar = true;

	@Override
	public final void dismiss() {
		// When no dialog exists, closing goes through the activity's back handling rather than
		// super.dismiss.
		if (getDialog() == null) {
			requireActivity().onBackPressed();
		} else {
			super.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.FullScreenDialogTheme);
		// These values are read before this fragment posts any status bar change, so onStop can
		// post back the activity's own values.
		statusBarColor = getActivity().getWindow().getStatusBarColor();
		lightStatusBar = TextBinder.isLightStatusBar(getActivity().getWindow());
	}

	@Override
	public void onResume() {
		super.onResume();
		if (applyStatusBar)
			EventBus.getDefault().post(ChangeStatusBarEvent.create(R.color.colorBgWhite, false, "MbNewsBaseDialog applyBasicStatusBar"));
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.v("dev_debug", "MbNewsBaseDialog onStart " + statusBarColor + "/" + lightStatusBar);

		Dialog dialog = getDialog();
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null) {
				// Turning off decor fitting lets content draw behind the system bars, which leaves
				// inset handling to the listener set next.
				WindowCompat.setDecorFitsSystemWindows(window, false);
				View rootView = window.getDecorView();
				ViewCompat.setOnApplyWindowInsetsListener(rootView, new SwitchingCallback(2));
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (postEventOnStop)
			EventBus.getDefault().post(new ChangeStatusBarEvent(lightStatusBar, 0, statusBarColor, "MbNewsBaseDialog onStop"));
	}
}
