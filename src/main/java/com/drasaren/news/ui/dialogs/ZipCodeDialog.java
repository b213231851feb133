package com.drasaren.news.ui.dialogs;

import android.content.Context;

/**
 * The zip code entry, its content set by the settings page.
 */
public class ZipCodeDialog extends MbNewsAlertDialog {

	public ZipCodeDialog(final Context context) {
		super(context);
	}
}
