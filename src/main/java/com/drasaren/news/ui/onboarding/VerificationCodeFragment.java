/*
 * Shows the email verification-code page of onboarding. It builds the view from one of two layouts
 * and restyles it from a login-settings JSON stored in preferences. When the page resumes it tries
 * to put the keyboard on the pin entry. The result of checking the code arrives as an
 * EmailVerifiedEvent on the default EventBus, which this fragment subscribes to between onStart
 * and onStop. A success calls AccountRepository.verifyEmail with the email and code from the
 * shared AppGlobals account state, then shows a dialog that advances through
 * VerificationHideKeyboardRunnable. A failure clears the pin, and RetryClickListener on the retry
 * text sends the user back one page.
 */
package com.drasaren.news.ui.onboarding;

import app.callbacks.AccountInfo;
import app.callbacks.AppGlobals;
import app.callbacks.GlobalState;

import app.events.EmailVerifiedEvent;

import app.onboarding.PinViewEventListener;

import app.news.DeviceIdProvider;
import app.news.NewsSourceConstants;
import app.news.NewsUtils;

import app.accountmanager.AccountRepository;

import app.reward2.SwitchingRunnable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.flurry.sdk.Y_2;
import com.goodiebag.pinview.Pinview;
import com.google.gson.Gson;
import com.drasaren.news.MbNewsApplication;
import com.drasaren.news.R;
import com.drasaren.news.protocal.model.LoginSettings;
import com.drasaren.news.ui.dialogs.EmailVerifyResultDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerificationCodeFragment extends OnboardingFragment implements View.OnClickListener {


    public Pinview pinView;
    public ImageView logoView;
    public ImageView stepView;
    public TextView titleView;
    public TextView hintView;
    public TextView retryView;
    public ProgressBar progressBar;
    public View backgroundView;

    /**
     * Delivered on the main thread because the handler changes views and shows dialogs. The
     * progress bar is hidden for either outcome.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmailVerifiedEvent event) {
        progressBar.setVisibility(View.GONE);
        if (event.success) {
            GlobalState state = AppGlobals.state;
            AccountInfo account = state.appState.accountState;
            // The email and code come from the shared account state, not from pinView. The user
            // handle falls back to an empty string when the preference is missing.
            AccountRepository.verifyEmail(requireActivity(), account.email, account.verificationCode, state.preferences.getString("sp-key-user-handle", ""), new Y_2(5));
            // The success dialog gets a runnable that hides the keyboard and advances the pager.
            // The failure dialog gets none, so the user stays on this page.
            new EmailVerifyResultDialog(getContext(), true, new VerificationHideKeyboardRunnable(this)).show();
        }else {
            new EmailVerifyResultDialog(getContext(), false, null).show();
            // Emptying the pin lets the user type a fresh code after a failed check.
            pinView.setValue("");
        }
    }

    /**
     * Empty: the retry text uses its own RetryClickListener instead.
     */
    @Override
    public void onClick(View view) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pageName is sent as "page" in the start and end analytics events.
        pageName = "verificationCode";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        View root;
        // Only this check picks the layout, so useCompactLayout must be set before the view is
        // created. Both layouts must contain every view id looked up below.
        if (useCompactLayout) {
            root = inflater.inflate(R.layout.fragment_onboarding_verification_code_compact, container, false);
        } else {
            root = inflater.inflate(R.layout.fragment_onboarding_verification_code, container, false);
        }

        backgroundView = root.findViewById(R.id.background);
        logoView = root.findViewById(R.id.fragment_onboarding_intro_logo_iv);
        stepView = root.findViewById(R.id.fragment_onboarding_step);
        titleView = root.findViewById(R.id.fragment_onboarding_intro_title);
        // The color comes from resources first, so a configured titleColor further down can
        // override it.
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.verification_title));
        hintView = root.findViewById(R.id.fragment_onboarding_intro_summary);
        pinView = root.findViewById(R.id.pinView);
        retryView = root.findViewById(R.id.editCommentTV);
        progressBar = root.findViewById(R.id.progressBar);

        pinView.setPinViewEventListener(new PinViewEventListener(this));
        GlobalState state = AppGlobals.state;
        // With no stored settings, the default "{}" parses to a LoginSettings whose
        // verificationPage is null. The whole block below is then skipped and the layout's own
        // values stay.
        String loginSettingsStr = state.preferences.getString(NewsSourceConstants.LOGIN_SETTINGS_KEY, "{}");
        LoginSettings loginSettings = new Gson().fromJson(loginSettingsStr, LoginSettings.class);
        LoginSettings.Verification verificationPage = loginSettings.verificationPage;
        // Default hint, replaced by verificationPage.hint when that is set, and formatted with the
        // email further down.
        String hintText = getString(R.string.fragment_onboarding_verification_hint);
        // Every setting is optional, and a null field leaves the layout's value. Color strings go
        // through Color.parseColor, which throws IllegalArgumentException for an unknown color.
        // Size and margin strings go through Integer.parseInt, which throws NumberFormatException
        // for non-numeric text.
        if (verificationPage != null) {
            if (verificationPage.title != null) {
                titleView.setText(verificationPage.title);
            }
            if (verificationPage.titleColor != null) {
                titleView.setTextColor(Color.parseColor(verificationPage.titleColor));
            }
            if (verificationPage.titleSize != null) {
                // The one-argument setTextSize takes the number as scaled pixels, so "18" gives
                // 18sp.
                titleView.setTextSize(Integer.parseInt(verificationPage.titleSize));
            }

            if (verificationPage.titleTopMargin != null) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
                // Left and right margins are fixed at 40 and the bottom at 0, all passed through
                // DeviceIdProvider.dpToPx. Only the top comes from titleTopMargin: "24" gives a
                // top margin of dpToPx(24).
                params.setMargins(DeviceIdProvider.dpToPx(getContext(), 40), DeviceIdProvider.dpToPx(getContext(), Integer.parseInt(verificationPage.titleTopMargin)), DeviceIdProvider.dpToPx(getContext(), 40), 0);
                titleView.setLayoutParams(params);
            }

            if (verificationPage.pinColor != null) {
                pinView.setTextColor(Color.parseColor(verificationPage.pinColor));
            }

            if (verificationPage.hint != null) {
                hintText = verificationPage.hint;
            }
            if (verificationPage.hintColor != null) {
                hintView.setTextColor(Color.parseColor(verificationPage.hintColor));
            }
            if (verificationPage.hintSize != null) {
                hintView.setTextSize(Integer.parseInt(verificationPage.hintSize));
            }

            if (verificationPage.retry != null) {
                retryView.setText(verificationPage.retry);
            }
            if (verificationPage.retryColor != null) {
                retryView.setTextColor(Color.parseColor(verificationPage.retryColor));
            }
            if (verificationPage.retrySize != null) {
                retryView.setTextSize(Integer.parseInt(verificationPage.retrySize));
            }

            // Each logo block reads the current layout params again, so margin, height and width
            // can be set independently. The margin call also resets left, right and bottom to 0.
            if (verificationPage.logoTopMargin != null) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) logoView.getLayoutParams();
                params.setMargins(0, DeviceIdProvider.dpToPx(getContext(), Integer.parseInt(verificationPage.logoTopMargin)), 0, 0);
                logoView.setLayoutParams(params);
            }
            if (verificationPage.logoHeight != null) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) logoView.getLayoutParams();
                params.height = DeviceIdProvider.dpToPx(getContext(), Integer.parseInt(verificationPage.logoHeight));
                logoView.setLayoutParams(params);
            }
            if (verificationPage.logoWidth != null) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) logoView.getLayoutParams();
                params.width = DeviceIdProvider.dpToPx(getContext(), Integer.parseInt(verificationPage.logoWidth));
                logoView.setLayoutParams(params);
            }
            // The logo is looked up by name as a drawable in this app's package. getIdentifier
            // returns 0 for an unknown name, and the logo is then hidden; with no logo setting at
            // all it is hidden too.
            if (verificationPage.logo != null) {
                int id = getContext().getResources().getIdentifier(
                        verificationPage.logo,
                        "drawable",
                        getContext().getPackageName()
                );

                if(id != 0) {
                    logoView.setImageDrawable(getContext().getDrawable(id));
                    logoView.setVisibility(View.VISIBLE);
                } else {
                    logoView.setVisibility(View.GONE);
                }

            } else {
                logoView.setVisibility(View.GONE);
            }
            if (verificationPage.logoColor != null) {
                // SRC_IN keeps the drawable's shape and replaces its colors with the given one.
                logoView.getDrawable().setColorFilter(Color.parseColor(verificationPage.logoColor), PorterDuff.Mode.SRC_IN);
            }


            // The step indicator follows the same name lookup as the logo: it is hidden when the
            // name is absent or unknown.
            if (verificationPage.step != null) {
                int id = getContext().getResources().getIdentifier(
                        verificationPage.step,
                        "drawable",
                        getContext().getPackageName()
                );

                if(id != 0) {
                    stepView.setImageDrawable(getContext().getDrawable(id));
                    stepView.setVisibility(View.VISIBLE);
                } else {
                    stepView.setVisibility(View.GONE);
                }

            } else {
                stepView.setVisibility(View.GONE);
            }
            if (verificationPage.stepTopMargin != null) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) stepView.getLayoutParams();
                params.setMargins(0, DeviceIdProvider.dpToPx(getContext(), Integer.parseInt(verificationPage.stepTopMargin)), 0, 0);
                stepView.setLayoutParams(params);
            }
            if (verificationPage.stepHeight != null) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) stepView.getLayoutParams();
                params.height = DeviceIdProvider.dpToPx(getContext(), Integer.parseInt(verificationPage.stepHeight));
                stepView.setLayoutParams(params);
            }

            // A named background drawable takes precedence over backgroundColor, and an unknown
            // name leaves the existing background. For backgroundColor only its presence is
            // checked, and that selects the tema_color drawable.
            if (verificationPage.background != null) {
                int id = getContext().getResources().getIdentifier(
                        verificationPage.background,
                        "drawable",
                        getContext().getPackageName()
                );

                if(id != 0) {
                    backgroundView.setBackground(getContext().getDrawable(id));
                }
            } else if (verificationPage.backgroundColor != null) {
                backgroundView.setBackground(getContext().getResources().getDrawable(R.drawable.tema_color));
            }

        }
        hintView.setText(String.format(hintText, state.appState.accountState.email));

        retryView.setOnClickListener(new RetryClickListener(this));
        // When opened from settings or inside the bottom sheet, the root view gets the tema_color
        // background whatever the settings above chose.
        if (OnboardingActivity.pageSource.equals("settings") || OnboardingBottomSheetDialog.isShowing) {
            root.setBackground(getContext().getDrawable(R.drawable.tema_color));
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("dev_debug", "[VerificationCodeFragment]onResume");
        // Focus goes to the view returned by pinView.c() so the keyboard can open for it.
        // showSoftInput returns false when the keyboard could not be shown right away.
        View v = pinView.c();
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!imm.showSoftInput(v, 0)) {
            // Inside the bottom sheet the request is repeated on pinView itself. Otherwise a
            // SwitchingRunnable is posted to run 200 ms later.
            if (OnboardingBottomSheetDialog.isShowing) {
                imm.showSoftInput(pinView, 0);
            } else {
                pinView.postDelayed(new SwitchingRunnable(imm, 10), 200);
            }
        }
        // This runs on every resume, so coming back to the page logs another show.
        NewsUtils.logLoginShow(getContext(), OnboardingActivity.pageSource, "verification", AppGlobals.state.appState.accountState.email, MbNewsApplication.isInAppLogin);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("dev_debug", "[VerificationCodeFragment]onPause");
    }

    @Override
    public void sendStartEvent() {
        // The start and end events differ only in "type". Both carry the page name and the
        // onboarding source under "from".
        final ArrayMap<String, Object> eventData = new ArrayMap<>();
        eventData.put("type", "start");
        eventData.put("page", pageName);
        eventData.put("from", OnboardingActivity.pageSource);
        NewsUtils.logAnalyticsEvent(getContext(), "onboarding", eventData);
    }

    @Override
    public void sendEndEvent() {
        final ArrayMap<String, Object> eventData = new ArrayMap<>();
        eventData.put("type", "end");
        eventData.put("page", pageName);
        eventData.put("from", OnboardingActivity.pageSource);
        NewsUtils.logAnalyticsEvent(getContext(), "onboarding", eventData);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus eventBus = EventBus.getDefault();
        // The guard is needed because EventBus.register throws when the same subscriber is
        // registered twice. onStart runs again after each onStop, which unregisters.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        // This runs on every start, after onCreateView. In compact mode it replaces any configured
        // background on backgroundView with transparency.
        if (useCompactLayout) {
            backgroundView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onPageEnter() {
        // Entering the page unregisters this fragment from the default bus, and onPageLeave
        // registers it again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageLeave() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so a stopped fragment receives no
        // EmailVerifiedEvent.
        EventBus.getDefault().unregister(this);
        NewsUtils.logLoginClose(getContext(), OnboardingActivity.pageSource, "verification", MbNewsApplication.isInAppLogin);
    }

    /**
     * Boxed Boolean that is unboxed in onCreateView and onStart, so it must stay non-null. Set it
     * before the view is created for it to affect the layout.
     */
    public Boolean useCompactLayout = false;
}
