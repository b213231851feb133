/*
 * Shows the result of an email verification check. The isVerified flag chooses the success or
 * failure message, and also chooses which login-tracking event is logged with the account email
 * from global state. The first button goes to a shared click handler, and cancelling the dialog
 * hands the caller's runnable to a CancelListener.
 */
package com.drasaren.news.ui.dialogs;

import app.callbacks.AppGlobals;
import app.callbacks.GlobalState;

import app.click.ViewClickHandler;

import app.listeners.CancelListener;

import app.news.NewsUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drasaren.news.MbNewsApplication;
import com.drasaren.news.R;
import com.drasaren.news.ui.onboarding.OnboardingActivity;
import com.drasaren.news.ui.onboarding.VerificationHideKeyboardRunnable;

public class EmailVerifyResultDialog extends MbNewsAlertDialog {
	
	public static final int MODE_DEFAULT = 0;
	
	public EmailVerifyResultDialog(Context context, boolean isVerified, final VerificationHideKeyboardRunnable hideKeyboardRunnable) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_email_verify_result, null);
		setView(view);

		TextView titleView = view.findViewById(R.id.text_title);
		// The email comes from global account state, not from a parameter, so it must already be
		// set there when the dialog is built.
		GlobalState state = AppGlobals.state;
		if (isVerified) {
			titleView.setText(context.getString(R.string.home__alert_dialog_email_message_success));
			// tracking, success
			NewsUtils.logLoginShow(context,
					OnboardingActivity.pageSource,
					"verificationSuccess",
					state.appState.accountState.email,
					MbNewsApplication.isInAppLogin);
		} else {
			// The failure branch differs from the success branch only in its message string and
			// its event name, "verificationFail".
			titleView.setText(context.getString(R.string.home__alert_dialog_email_message_failed));
			// tracking, fail
			NewsUtils.logLoginShow(context,
					OnboardingActivity.pageSource,
					"verificationFail",
					state.appState.accountState.email,
					MbNewsApplication.isInAppLogin);
		}
		view.findViewById(R.id.button_first).setOnClickListener(new ViewClickHandler(this, 6));
		// A cancel through back or a touch outside goes through this listener with the passed
		// runnable. A click on the first button is handled separately above.
		setOnCancelListener(new CancelListener(hideKeyboardRunnable, 0));
	}
}
