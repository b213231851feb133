/*
 * Collects an optional zip code during onboarding. The input holds at most five characters, is
 * watched by an OnboardingTextWatcher, and the submit button starts disabled. Submitting stores
 * the code in the shared profile and in preferences, sends an update-user-metadata request, posts
 * a ZipCodeSavedEvent and advances the pager. Skipping only advances. The end analytics event
 * reports whatever text the field holds at that moment.
 */
package com.drasaren.news.ui.onboarding;

import app.callbacks.AppGlobals;
import app.callbacks.GlobalState;

import app.events.ZipCodeSavedEvent;

import app.news.NewsUtils;

import app.onboarding.OnboardingTextWatcher;

import app.reward2.SwitchingRunnable;

import android.os.Bundle;
import android.text.InputFilter;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drasaren.news.MbNewsApplication;
import com.drasaren.news.R;
import com.drasaren.news.databinding.FragmentOnboardingZipCodeBinding;
import com.drasaren.news.protocal.ClientProxy;
import com.drasaren.news.protocal.request.MbNewsRequest;
import com.drasaren.news.protocal.request.UpdateUserMetadataRequest;

import org.greenrobot.eventbus.EventBus;

public class ZipCodeFragment extends OnboardingFragment implements View.OnClickListener {
    public FragmentOnboardingZipCodeBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "zipCode";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = FragmentOnboardingZipCodeBinding.inflate(inflater, container, false);

        // LengthFilter keeps at most five characters, so longer pasted text is cut to its first
        // five.
        binding.zipCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        binding.zipCodeInput.addTextChangedListener(
                new OnboardingTextWatcher(this, 1)
        );

        binding.zipCodeInput.postDelayed(new SwitchingRunnable(this, 11),500);
        binding.submitButton.setEnabled(false);
        // When showTitle is set the button reads "submit", otherwise "next page".
        binding.submitButton.setText(showTitle ? R.string.submit : R.string.next_page);
        binding.submitButton.setOnClickListener(this);
        binding.skipButton.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void sendEndEvent() {
        final ArrayMap<String, Object> eventData = new ArrayMap<>();
        eventData.put("type", "end");
        eventData.put("page", pageName);
        eventData.put("from", OnboardingActivity.pageSource);
        // binding is only set in onCreateView, so this event needs the view to exist. The value is
        // the field's current text, which may be empty when the user skipped.
        eventData.put("zipCode", binding.zipCodeInput.getText().toString());
        NewsUtils.logAnalyticsEvent(getContext(), "onboarding", eventData);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_button:
                String zipCode = binding.zipCodeInput.getText().toString();
                GlobalState state = AppGlobals.state;
                // The code goes to the in-memory profile and to preferences under
                // "sp-key-zip-code" before the request is sent and the event posted.
                state.appState.profile.zipCode = zipCode;
                state.preferences.edit().putString("sp-key-zip-code", zipCode).apply();
                ClientProxy.instance((MbNewsApplication) state.application
                ).sendRequest(MbNewsRequest.UPDATE_USER_METADATA, new UpdateUserMetadataRequest());
                EventBus.getDefault().post(new ZipCodeSavedEvent());

                // The pager only advances when a listener is attached. Without one the page stays,
                // although the code is already saved.
                if (pageListener != null) {
                    pageListener.onNext();
                }

                break;
            // Skip leaves the profile and preferences untouched and sends no request.
            case R.id.skip_button:
                if (pageListener != null) {
                    pageListener.onNext();
                }
                break;

            default:
                break;
        }
    }
}
