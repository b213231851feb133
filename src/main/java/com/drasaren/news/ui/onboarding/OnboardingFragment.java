/*
 * Base class for onboarding pages. It logs an analytics start event when its view is created and
 * an end event when the view is destroyed, both tagged with pageName and
 * OnboardingActivity.pageSource. It also holds the listener that pages call to move through the
 * flow.
 */
package com.drasaren.news.ui.onboarding;

import app.news.NewsUtils;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class OnboardingFragment extends Fragment {
    public String pageName = "";
    /**
     * Set to true by OnboardingActivity on one page; subclasses read it to choose their next
     * button label.
     */
    public boolean showTitle = false;
    public OnboardingPageListener pageListener;

    public void onPageLeave() { }
    public void onPageEnter() { }

    public void sendStartEvent() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("type", "start");
        params.put("page", pageName);
        params.put("from", OnboardingActivity.pageSource);
        NewsUtils.logAnalyticsEvent(getContext(), "onboarding", params);
    }
    public void sendEndEvent() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("type", "end");
        params.put("page", pageName);
        params.put("from", OnboardingActivity.pageSource);
        NewsUtils.logAnalyticsEvent(getContext(), "onboarding", params);
    }

    /**
     * Subclasses must call super for the start event to be sent. NewsPreferencesFragment and
     * ThemeFragment discard the returned view and inflate their own.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sendStartEvent();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        sendEndEvent();
    }

    public interface OnboardingPageListener {
        void onNext();

        void onBack();

        void onAdvance(int offset);
    }
}
