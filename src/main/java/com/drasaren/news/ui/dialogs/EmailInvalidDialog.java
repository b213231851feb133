package com.drasaren.news.ui.dialogs;

import android.content.Context;

/**
 * The e-mail page's notice that the address typed is not a valid one. EmailFragment gives it its view
 * (dialog_email_invalid), whose OK button cancels it.
 */
public class EmailInvalidDialog extends MbNewsAlertDialog {

    public EmailInvalidDialog(Context context) {
        super(context);
    }
}
