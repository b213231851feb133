/*
 * Runs the email step of onboarding. It styles the page from a JSON login-settings string kept in
 * shared preferences, checks the typed address, and asks the server for a verification code.
 * onCreateView lays out and styles the views, and onViewCreated and onResume adjust them for the
 * current state. sendVerificationCode is a static method called with the fragment: it reads the
 * input, checks it against two patterns and an optional domain blacklist, and stores it before
 * sending the request. Results come in as EmailVerificationResultEvent, which onEvent receives
 * only between onStart and onStop, and analytics are logged for start, end, show, close and send.
 */
package com.drasaren.news.ui.onboarding;

import app.callbacks.AppGlobals;
import app.callbacks.GlobalState;
import callbacks.DialogButtonAction;

import app.click.ViewClickHandler;

import app.events.EmailVerificationResultEvent;

import app.news.DeviceIdProvider;
import app.news.NewsSourceConstants;
import app.news.NewsUtils;

import onboarding.OnboardingEditorActionListener;
import app.onboarding.OnboardingTextWatcher;

import app.reward2.ResultCallbacks;
import app.reward2.SwitchingRunnable;

import app.runner.ClickDispatcher;

import app.accountmanager.AccountRepository;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.drasaren.news.MbNewsApplication;
import com.drasaren.news.R;
import com.drasaren.news.protocal.ClientProxy;
import com.drasaren.news.protocal.model.LoginSettings;
import com.drasaren.news.protocal.request.GetMbVerifyCodeRequest;
import com.drasaren.news.protocal.request.MbNewsRequest;
import com.drasaren.news.ui.dialogs.EmailInvalidDialog;
import com.drasaren.news.ui.dialogs.MessageDialog;
import com.drasaren.news.ui.dialogs.fragments.EmailResendDialog;
import com.onesignal.OneSignal;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the email login step of the onboarding flow.
 * Allows user to input their email address and send OTP code.
 */
public class EmailFragment extends OnboardingFragment implements View.OnClickListener {

    /**
     * These view fields are filled in onCreateView and are null before it runs.
     */
    public View backgroundView;
    public ImageView logoView, errorIcon;
    public TextView titleView, noticeView, positiveLabel;
    public RelativeLayout positiveButton;
    public EditText emailInput;
    public ProgressBar progressBar;
    public Boolean isFirstPage = false;
    /**
     * Must be set before the view is created. It picks the alternate layout in onCreateView and
     * clears the background in onViewCreated.
     */
    public Boolean useAltLayout = false;
    /**
     * Set to the trimmed input as soon as sendVerificationCode sees non-empty text, before any
     * checks, so it can hold an address that was then rejected. The show logs and the resend
     * dialog read it.
     */
    public String email = "";

    @Override
    public final void sendEndEvent() {
        // Apart from type, the payload matches sendStartEvent, so start and end events for a page
        // pair up by page and source.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("type", "end");
        params.put("page", pageName);
        params.put("from", OnboardingActivity.pageSource);
        NewsUtils.logAnalyticsEvent(getContext(), "onboarding", params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmailVerificationResultEvent event) {
        // Hidden for every result, success or failure.
        progressBar.setVisibility(View.GONE);
        if (event.success) {
            // With no listener attached, a success is ignored and the page stays where it is.
            Object listener = pageListener;
            if (listener != null) {
                ((OnboardingFragment.OnboardingPageListener) listener).onNext();
            }
        } else {
            String message = event.message;

            // A non-empty server message is shown in a plain message dialog; an empty one opens
            // the resend dialog for the stored email instead.
            if (!message.isEmpty()) {
                MessageDialog dialog = new MessageDialog(requireContext(), "", message);
                dialog.setFirstButton(requireContext().getString(R.string.ok), new DialogButtonAction(2));
                dialog.show();
            } else {
                new EmailResendDialog(getContext(), email).show();
            }
        }
    }

    @Override
    public final void sendStartEvent() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("type", "start");
        params.put("page", pageName);
        params.put("from", OnboardingActivity.pageSource);
        NewsUtils.logAnalyticsEvent(getContext(), "onboarding", params);
    }

    public EmailFragment() {
    }

    @Override
    public final void onClick(View view) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "email";

        // Sent on every creation of the fragment, including re-creation by the system.
        OneSignal.sendTag("mbLogin", "false");
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root;

        // Both layouts must contain every id looked up below, because the casts and setters that
        // follow rely on them.
        if (useAltLayout) {
            root = inflater.inflate(R.layout.fragment_onboarding_email_alt, container, false);
        } else {
            root = inflater.inflate(R.layout.fragment_onboarding_email, container, false);
        }

        backgroundView = root.findViewById(R.id.fragment_onboarding_email_background);
        titleView = root.findViewById(R.id.fragment_onboarding_email_title);
        noticeView = root.findViewById(R.id.fragment_onboarding_email_notice);
        logoView = root.findViewById(R.id.fragment_onboarding_email_logo);
        progressBar = root.findViewById(R.id.fragment_onboarding_email_progress);
        emailInput = root.findViewById(R.id.fragment_onboarding_email_text_edit);
        positiveButton = root.findViewById(R.id.fragment_onboarding_email_button);
        positiveLabel = root.findViewById(R.id.fragment_onboarding_email_button_text);
        errorIcon = root.findViewById(R.id.fragment_onboarding_email_error_icon);

        SharedPreferences preferences = AppGlobals.state.preferences;
        // With no stored settings, the "{}" default parses to an object whose emailPage is null,
        // so the whole styling block is skipped and the layout's own values stay.
        String loginSettingsStr = preferences.getString(NewsSourceConstants.LOGIN_SETTINGS_KEY, "{}");
        LoginSettings loginSettings = new Gson().fromJson(loginSettingsStr, LoginSettings.class);
        LoginSettings.Email emailPageSettings = loginSettings.emailPage;

        if (emailPageSettings != null) {
            if (emailPageSettings.title != null) {
                titleView.setText(emailPageSettings.title);
            }
            if (emailPageSettings.titleColor != null) {
                titleView.setTextColor(Color.parseColor(emailPageSettings.titleColor));
            }
            if (emailPageSettings.titleSize != null) {
                // Sizes come as strings and go through Integer.parseInt, and setTextSize with no
                // unit treats the number as sp.
                titleView.setTextSize(Integer.parseInt(emailPageSettings.titleSize));
            }

            if (emailPageSettings.titleTopMargin != null) {
                ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
                // Only the top margin comes from settings. For example, titleTopMargin "40" gives
                // a 40 dp top margin in pixels, with fixed 24 dp sides and a zero bottom.
                titleParams.setMargins(
                        DeviceIdProvider.dpToPx(getContext(), 24),
                        DeviceIdProvider.dpToPx(getContext(), Integer.parseInt(emailPageSettings.titleTopMargin)),
                        DeviceIdProvider.dpToPx(getContext(), 24),
                        0);
                titleView.setLayoutParams(titleParams);
            }

            if (emailPageSettings.logo != null) {
                // The logo is looked up by drawable name. getIdentifier returns 0 when no such
                // drawable exists, and the logo is then hidden rather than left with the layout's
                // image.
                int logoId = getContext().getResources().getIdentifier(emailPageSettings.logo, "drawable", getContext().getPackageName());
                if (logoId != 0) {
                    logoView.setImageDrawable(getContext().getDrawable(logoId));
                    logoView.setVisibility(View.VISIBLE);
                } else {
                    logoView.setVisibility(View.GONE);
                }
            } else {
                logoView.setVisibility(View.GONE);
            }

            if (emailPageSettings.logoTopMargin != null) {
                ConstraintLayout.LayoutParams logoParams = (ConstraintLayout.LayoutParams) logoView.getLayoutParams();
                logoParams.setMargins(0, DeviceIdProvider.dpToPx(getContext(), Integer.parseInt(emailPageSettings.logoTopMargin)), 0, 0);
                logoView.setLayoutParams(logoParams);
            }

            if (emailPageSettings.logoColor != null) {
                // Tints whatever drawable the logo view holds at this point, which is the
                // configured logo if one was found above.
                logoView.getDrawable().setColorFilter(Color.parseColor(emailPageSettings.logoColor), PorterDuff.Mode.SRC_IN);
            }

            if (emailPageSettings.logoHeight != null) {
                ConstraintLayout.LayoutParams logoParams = (ConstraintLayout.LayoutParams) logoView.getLayoutParams();
                logoParams.height = DeviceIdProvider.dpToPx(getContext(), Integer.parseInt(emailPageSettings.logoHeight));
                logoView.setLayoutParams(logoParams);
            }
            if (emailPageSettings.noticeText != null) {
                noticeView.setText(emailPageSettings.noticeText);
            }
            if (emailPageSettings.noticeSize != null) {
                noticeView.setTextSize(Integer.parseInt(emailPageSettings.noticeSize));
            }
            if (emailPageSettings.noticeColor != null) {
                noticeView.setTextColor(Color.parseColor(emailPageSettings.noticeColor));
            }
            if (emailPageSettings.hintText != null) {
                emailInput.setHint(emailPageSettings.hintText);
            }
            if (emailPageSettings.positiveText != null) {
                positiveLabel.setText(emailPageSettings.positiveText);
            }
            if (emailPageSettings.positiveTextColor != null) {
                positiveLabel.setTextColor(Color.parseColor(emailPageSettings.positiveTextColor));
            }
            if (emailPageSettings.positiveBackgroundColor != null) {
                positiveButton.getBackground().clearColorFilter();
                // SRC_IN keeps the background drawable's shape and replaces only its colour.
                positiveButton.getBackground().setColorFilter(Color.parseColor(emailPageSettings.positiveBackgroundColor), PorterDuff.Mode.SRC_IN);
            }
            // A background drawable name wins: when it is set, backgroundColor is ignored, even if
            // the name resolves to nothing and the background is left unchanged.
            if (emailPageSettings.background != null) {
                int backgroundResId = getContext().getResources().getIdentifier(emailPageSettings.background, "drawable", getContext().getPackageName());
                if (backgroundResId != 0) {
                    backgroundView.setBackground(getContext().getDrawable(backgroundResId));
                }
            } else if (emailPageSettings.backgroundColor != null) {
                backgroundView.setBackgroundColor(Color.parseColor(emailPageSettings.backgroundColor));
            }
        }

        // This runs after the settings block, so when the page is opened from settings it
        // overrides any configured title, notice and hint.
        if (OnboardingActivity.pageSource.equals("settings")) {
            root.setBackground(getContext().getDrawable(R.drawable.email_bg));
            titleView.setText(getContext().getString(R.string.onboarding_title_umail));
            noticeView.setText(getContext().getString(R.string.onboarding_send_otp_hint));
            emailInput.setHint(getContext().getString(R.string.onboarding_email_hint_umail));
        }

        // Deferred by 500 ms on the view's message queue instead of running during view creation.
        emailInput.postDelayed(new SwitchingRunnable(this, 8), 500L);
        emailInput.addTextChangedListener(new OnboardingTextWatcher(this, 0));
        positiveButton.setOnClickListener(new ClickDispatcher(this, 2));

        return root;
    }

    @Override
    public final void onResume() {
        super.onResume();

        GlobalState state = AppGlobals.state;
        // The global retry flag switches the page to its retry look: a title from settings or from
        // a string resource, and a different input background. The show event is logged as "retry"
        // or "input" to match.
        if (state.appState.accountState.retry) {
            SharedPreferences preferences = state.preferences;
            String loginSettingsStr = preferences.getString(NewsSourceConstants.LOGIN_SETTINGS_KEY, "{}");
            LoginSettings loginSettings = new Gson().fromJson(loginSettingsStr, LoginSettings.class);
            LoginSettings.Email emailPageSettings = loginSettings.emailPage;
            String retryTitle = getContext().getString(R.string.login_page_email_retry_title);

            if (emailPageSettings != null) {
                if (emailPageSettings.retryTitle != null) {
                    retryTitle = emailPageSettings.retryTitle;
                }
            }

            titleView.setText(retryTitle);
            emailInput.setBackground(getContext().getDrawable(R.drawable.text_otp_retry_background));
            NewsUtils.logLoginShow(getContext(), OnboardingActivity.pageSource, "retry", email, MbNewsApplication.isInAppLogin);
        } else {
            NewsUtils.logLoginShow(getContext(), OnboardingActivity.pageSource, "input", email, MbNewsApplication.isInAppLogin);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registration lasts only while the fragment is started, so results posted while it is
        // stopped never reach onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Reads the same retry flag as onResume, so the close log normally carries the same mode
        // as the show log.
        if (AppGlobals.state.appState.accountState.retry) {
            NewsUtils.logLoginClose(getContext(), OnboardingActivity.pageSource, "retry", MbNewsApplication.isInAppLogin);
        } else {
            NewsUtils.logLoginClose(getContext(), OnboardingActivity.pageSource, "input", MbNewsApplication.isInAppLogin);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar.setVisibility(View.VISIBLE);

        emailInput.setOnEditorActionListener(new OnboardingEditorActionListener(this));

        AccountRepository.loadAccounts(requireContext(), new ResultCallbacks(this, 3));

        if (useAltLayout) {
            // onViewCreated runs after onCreateView, so with the alternate layout this transparent
            // background replaces any background the settings put on backgroundView.
            backgroundView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static void sendVerificationCode(EmailFragment fragment) {
        // Works on the fragment passed in and reads its views directly, so that fragment's view
        // must already exist.
        String email = fragment.emailInput.getText().toString().trim();
        Log.d("dev_de", "email:" + email);

        // Empty or whitespace-only input does nothing: no progress bar, no error icon, no log.
        if (email.length() != 0) {
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.errorIcon.setVisibility(View.INVISIBLE);

            fragment.email = email;
            GlobalState state = AppGlobals.state;
            String action = "input";
            if (state.appState.accountState.retry) {
                action = "retry";
            }

            // The send reaction is logged before any checks, so invalid and blocked addresses are
            // counted too.
            NewsUtils.logLoginReaction(fragment.getContext(), OnboardingActivity.pageSource, action, email, "send", MbNewsApplication.isInAppLogin);
            // Validate the first email-like part of the input, or the whole input if there is none
            Pattern pattern = Patterns.EMAIL_ADDRESS;
            Matcher matcher = Pattern.compile("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+").matcher(email);
            if (pattern.matcher(matcher.find() ? matcher.group() : email).matches()) {
                // Domains listed in the EMS settings' blacklist are rejected; unreadable settings let the email pass
                boolean blocked = false;
                try {
                    String emsSettings = state.preferences.getString("sp-key-ems-settings", "");
                    JSONArray blacklist = new JSONObject(emsSettings).optJSONArray("emailBlacklist");
                    if (blacklist != null) {
                        String domain = email.substring(email.lastIndexOf("@") + 1);
                        for (int i = 0; i < blacklist.length(); i++) {
                            JSONObject entry = blacklist.optJSONObject(i);
                            if (entry != null && domain.equalsIgnoreCase(entry.optString("domain"))) {
                                blocked = true;
                                break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A blocked domain only turns the error icon on; no dialog is shown and no request
                // is sent.
                if (blocked) {
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.errorIcon.setVisibility(View.VISIBLE);
                    return;
                }
                SharedPreferences.Editor editor = state.preferences.edit();
                // The address is saved in preferences and in global account state before the
                // request goes out, so later steps can read it.
                editor.putString("sp-key-email", email).apply();
                state.appState.accountState.email = email;
                // Nothing here waits for an answer or hides the progress bar again.
                ClientProxy.instance((MbNewsApplication) state.application).sendRequest(MbNewsRequest.GET_VERIFICATION_CODE, new GetMbVerifyCodeRequest(email));
            } else {
                // A failed check hides the progress bar and shows the invalid-email dialog. The
                // error icon stays hidden, as set above.
                fragment.progressBar.setVisibility(View.GONE);
                Context context = fragment.getContext();
                EmailInvalidDialog dialog = new EmailInvalidDialog(context);
                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_email_invalid, null);
                dialog.setView(dialogView);
                dialogView.findViewById(R.id.dialog_ok_button).setOnClickListener(new ViewClickHandler(dialog, 5));
                dialog.show();
            }
        }
    }
}
