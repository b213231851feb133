/*
 * Shows the email-resend alert, wires its first button to the shared click handler, and logs an
 * "emailFail" login event with the given email each time a dialog is constructed.
 */
package com.drasaren.news.ui.dialogs.fragments;

import app.click.ViewClickHandler;

import app.news.NewsUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.drasaren.news.MbNewsApplication;
import com.drasaren.news.R;
import com.drasaren.news.ui.dialogs.MbNewsAlertDialog;
import com.drasaren.news.ui.onboarding.OnboardingActivity;

public class EmailResendDialog extends MbNewsAlertDialog {

    public static final int MODE_DEFAULT = 0;

    public EmailResendDialog(Context context, String email) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_email_resend, null);
        setView(view);

        view.findViewById(R.id.button_first).setOnClickListener(new ViewClickHandler(this, 12));

        // Logging happens during construction, not when the dialog is shown. A dialog that is
        // built but never shown is still counted.
        NewsUtils.logLoginShow(context,
                OnboardingActivity.pageSource,
                "emailFail",
                email,
                MbNewsApplication.isInAppLogin);
    }
}
