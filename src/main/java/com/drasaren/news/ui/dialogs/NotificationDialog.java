package com.drasaren.news.ui.dialogs;

import android.content.Context;
import android.view.View;

/**
 * Asks the user during onboarding whether to receive pushes; binding is its inflated dialog_notification.
 */
public class NotificationDialog extends MbNewsAlertDialog {

	public View binding;

	public NotificationDialog(final Context context) {
		super(context);
	}
}
