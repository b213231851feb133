/*
 * Runs onboarding as an ordered list of fragment pages built in onCreate from stored settings and
 * account data, showing one page at a time in the container. Pages call back through
 * OnboardingPageListener: onNext and onBack move currentIndex by one, and onAdvance can skip
 * pages. Each move saves the index, so a later launch resumes on the same page. Moving past the
 * last page logs an end event, stores the finished flag, clears the saved index and opens
 * MainActivity.
 */
package com.drasaren.news.ui.onboarding;

import app.callbacks.AppGlobals;
import app.callbacks.GlobalState;

import app.text.StringFormatter;

import app.news.NewsUtils;

import app.accountmanager.AccountRepository;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.drasaren.news.MainActivity;
import com.drasaren.news.MbNewsApplication;
import com.drasaren.news.R;
import com.drasaren.news.data.model.MagazineSubscribePromoteConfig;
import com.drasaren.news.protocal.model.IntroSettings;
import com.drasaren.news.protocal.model.OnboardingSettings;
import com.drasaren.news.sso.mbid.model.AccountData;
import com.drasaren.news.ui.main.SubscribePromoteFragment;
import com.drasaren.news.ui.utils.OnBoardingPageCtrlListener;

import java.util.ArrayList;

public class OnboardingActivity extends AppCompatActivity implements OnboardingFragment.OnboardingPageListener {
    /**
     * Sent as the from value in this activity's analytics events and in the pages' events.
     */
    public static String pageSource = "onboarding";
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Position in fragments of the page on screen, and the value saved under
     * sp-key-onboarding-page-index.
     */
    public int currentIndex = 0;

    @Override
    public final void onNext() {
        Log.d("dev_onboarding", "[OnboardingActivity]onNext :" + currentIndex);

        GlobalState state = AppGlobals.state;
        // On the last page onboarding completes instead of moving on. The saved index is removed
        // so that no page is resumed afterwards.
        if (currentIndex == fragments.size() - 1) {
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("from", pageSource);
            params.put("type", "end");
            params.put("page", "onboarding");
            NewsUtils.logAnalyticsEvent(this, "onboarding", params);

            state.appState.onboardingFinished = true;

            SharedPreferences.Editor editor = state.preferences.edit();
            editor.putBoolean("sp-key-onboarding_finished", true);
            editor.remove("sp-key-onboarding-page-index");
            editor.apply();
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            currentIndex++;
            SharedPreferences.Editor editor = state.preferences.edit();
            editor.putInt("sp-key-onboarding-page-index", currentIndex).apply();

            showFragment(currentIndex);
        }
    }

    public final void showFragment(int position) {
        // The page list is built from stored settings and can shrink between runs, so a saved
        // index may be past the end; such values show page 0 and go on from there.
        if (position < 0 || position >= fragments.size()) {
            position = currentIndex = 0;
        }

        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        tx.setCustomAnimations(R.anim.slide_in_anim, R.anim.fake_slide_down, R.anim.enter_from_left, R.anim.slide_out_anim);

        Fragment fragment = fragments.get(position);
        tx.replace(R.id.container, fragment);
        // Lets the commit go through even after the activity state has been saved, but such a
        // change can be lost if the activity is restored.
        tx.commitAllowingStateLoss();
    }

    @Override
    public final void onBackPressed() {
        // Back presses are ignored during onboarding.
    }

    @Override
    public final void onBack() {
        // Does nothing on the first page, because there is no earlier page.
        if (currentIndex > 0) {
            currentIndex--;
            SharedPreferences.Editor editor = AppGlobals.state.preferences.edit();
            editor.putInt("sp-key-onboarding-page-index", currentIndex).apply();
            showFragment(currentIndex);
        }
    }

    /**
     * A value of 0 is a plain step forward. Other values are pages skipped before onNext adds the
     * final step; for example, on an ordinary page at index 2, a value of 2 sets currentIndex to 4
     * and onNext shows page 5.
     */
    @Override
    public final void onAdvance(int value) {
        if(value == 0) { onNext(); }
        else {
            Fragment currentFragment = fragments.get(currentIndex);
            if(currentFragment instanceof MbIdCrossAppLoginFragment) {
                // On the cross-app login page this needs a page after it, and onCreate always adds
                // the summarize page later. With a value of 1 and an EmailFragment next, the final
                // else adds 1, so onNext skips the email page too.
                if(value == 1 && !(fragments.get(currentIndex + 1) instanceof EmailFragment)) {
                    onNext();
                }
                else if(value == 2) {
                    // Walks past every EmailFragment or VerificationCodeFragment directly after
                    // this page. For example, at 1 with Email at 2 and VerificationCode at 3,
                    // index becomes 3 and onNext shows 4.
                    int index = currentIndex;
                    for(int i = currentIndex + 1;
                        i < fragments.size() &&
                                (fragments.get(i) instanceof EmailFragment ||
                                    fragments.get(i) instanceof VerificationCodeFragment);
                        i++) {
                        index++;
                    }
                    currentIndex = index;
                    onNext();
                } else {
                    currentIndex += value;
                    onNext();
                }
            } else if (currentIndex + value > fragments.size() - 1) {
                currentIndex = fragments.size() - 1;
                onNext();
            } else {
                currentIndex += value;
                onNext();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("debug-lifecycle", "OnboardingActivity.onCreate");

        setContentView(R.layout.activity_onboarding);

        GlobalState state = AppGlobals.state;
        SharedPreferences preferences = state.preferences;
        // When nothing is stored, the "{}" default makes Gson build an object with default field
        // values instead of returning null.
        String onboardingSettingsJson = preferences.getString("sp-key-onboarding-settings", "{}");
        OnboardingSettings onboardingSettings = new Gson().fromJson(onboardingSettingsJson, OnboardingSettings.class);
        String introSettingsJson = state.preferences.getString("sp-key-intro-settings", "{}");
        IntroSettings introSettings = new Gson().fromJson(introSettingsJson, IntroSettings.class);

        // List order is page order; saved indexes refer to these positions, and the last page
        // gets showTitle below.
        if(introSettings.enable) {
            fragments.add(new IntroFragment());
        }
        fragments.add(new NotificationPermissionFragment());

        ArrayList<AccountData> accountDataList = AccountRepository.getAccountList(this);
        // Cross-app login needs an account, no disable flag and a non-empty token on the first
        // account. Otherwise the email and code pages are added only if that login is enabled.
        // mbIdLoginEnabled is true in either login case and false when neither applies.
        if(accountDataList.size() != 0 &&
                !onboardingSettings.getDisableMbIdCrossAppLogin() &&
                !accountDataList.get(0).getAuthToken().isEmpty()) {
            MbNewsApplication.mbIdLoginEnabled = true;
            fragments.add(new MbIdCrossAppLoginFragment());
        } else {
            if(onboardingSettings.getMbIdLoginSettings().getEnable()) {
                MbNewsApplication.mbIdLoginEnabled = true;
                EmailFragment emailFragment = new EmailFragment();
                emailFragment.useAltLayout = false;
                emailFragment.isFirstPage = true;
                fragments.add(emailFragment);
                fragments.add(new VerificationCodeFragment());
            } else {
                MbNewsApplication.mbIdLoginEnabled = false;
            }
        }
        fragments.add(new OnboardingSummarizeFragment());

        String promoteFeatureConfigJson = state.preferences.getString("sp-key-magazine-subscribe-promote-config", "");
        // The empty-string default means the promote page is added only when a config has been
        // stored.
        if (!promoteFeatureConfigJson.isEmpty()) {
            MagazineSubscribePromoteConfig promoteFeatureConfig = new Gson().fromJson(promoteFeatureConfigJson, MagazineSubscribePromoteConfig.class);
            fragments.add(new SubscribePromoteFragment(promoteFeatureConfig.getVectorId(),"onboarding"));
        }
        fragments.add(new ZipCodeFragment());

        // OnboardingFragment pages get the field set directly, and other fragments are reached
        // through OnBoardingPageCtrlListener. A fragment that is neither gets no listener and
        // cannot navigate.
        for (Fragment f : fragments) {
            if(f instanceof OnboardingFragment) {
                ((OnboardingFragment) f).pageListener = this;
            } else if(f instanceof OnBoardingPageCtrlListener) {
                ((OnBoardingPageCtrlListener) f).setOnboardingPageListener(this);
            }
        }
        // If the fragment returned here is an OnboardingFragment, its showTitle is set, which
        // changes its next button label.
        Fragment lastFragment = StringFormatter.getItem(fragments, 1);
        if(lastFragment instanceof OnboardingFragment) {
            ((OnboardingFragment) lastFragment).showTitle = true;
        }

        // Resumes at the saved page; showFragment resets any saved value outside the current list
        // to 0.
        currentIndex = preferences.getInt("sp-key-onboarding-page-index", 0);
        showFragment(currentIndex);

        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("type", "start");
        params.put("page", "onboarding");
        params.put("from", pageSource);
        NewsUtils.logAnalyticsEvent(this, "onboarding", params);

        setResult(RESULT_OK);
    }
}
