package com.drasaren.news.ui.dialogs;

import android.content.Context;

/**
 * The developer server choice (staging, prod), its list set by the settings page.
 */
public class DevelopServerDialog extends MbNewsAlertDialog {

	public DevelopServerDialog(final Context context) {
		super(context);
	}
}
