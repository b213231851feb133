package com.drasaren.news.ui.dialogs;

import android.content.Context;

/**
 * The developer group id choice, its list set by the settings page.
 */
public class DevelopGroupIdDialog extends MbNewsAlertDialog {

	public DevelopGroupIdDialog(final Context context) {
		super(context);
	}
}
