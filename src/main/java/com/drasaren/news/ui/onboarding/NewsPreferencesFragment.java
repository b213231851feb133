/*
 * Builds the onboarding page that lists news sources. Each entry of
 * NewsSourceConstants.NEWS_SOURCES becomes a row with its title and a switch that starts checked,
 * and each row's source and switch are kept together in switches so the choices can be read later.
 * The next button's label depends on showTitle, and its clicks go to a ViewClickHandler.
 */
package com.drasaren.news.ui.onboarding;

import app.click.ViewClickHandler;
import app.news.NewsSourceConstants;
import app.news.TextBinder;
import app.ui.NewsPreferenceHolder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.drasaren.news.R;
import com.drasaren.news.protocal.model.NewsPreference;

public class NewsPreferencesFragment extends OnboardingFragment {
    /**
     * Indexed the same way as NEWS_SOURCES; it stays null when that array is null.
     */
    public NewsPreferenceHolder[] switches;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class uses this name in the page's start and end analytics events.
        pageName = "newsPreferences";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_news_preference, container, false);

        NewsPreference[] newsSources = NewsSourceConstants.NEWS_SOURCES;
        if (newsSources != null) {
            switches = new NewsPreferenceHolder[newsSources.length];

            final LinearLayout listContainer = view.findViewById(R.id.list_container);
            for (int i = 0; i < newsSources.length; i++) {
                NewsPreference source = newsSources[i];
                // The row is inflated without a parent, so its root layout attributes are not
                // applied when it is added to listContainer.
                View root = inflater.inflate(R.layout.item_news_preference, null);

                TextView textView = root.findViewById(R.id.title);
                TextBinder.bind(textView, source.title);

                SwitchCompat switchCompat = root.findViewById(R.id.toggle);
                switchCompat.setChecked(true);
                listContainer.addView(root);
                switches[i] = new NewsPreferenceHolder(source, switchCompat);
            }
        }

        TextView btnNext = view.findViewById(R.id.btn_next);
        // When showTitle is true the button shows the btn_next string; otherwise it shows the
        // finish string.
        btnNext.setText(showTitle ? R.string.btn_next : R.string.finish);
        btnNext.setOnClickListener(new ViewClickHandler(this, 15));
        return view;
    }
}
