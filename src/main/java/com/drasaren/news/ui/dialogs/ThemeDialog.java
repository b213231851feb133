package com.drasaren.news.ui.dialogs;

import android.content.Context;

/**
 * The theme choice (light, dark, system), its list set by the settings page.
 */
public class ThemeDialog extends MbNewsAlertDialog {

	public ThemeDialog(final Context context) {
		super(context);
	}
}
