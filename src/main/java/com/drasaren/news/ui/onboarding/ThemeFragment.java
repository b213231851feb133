/*
 * Lets the user choose a light, dark or follow-system theme during onboarding. Radio buttons and
 * preview images share one click handler, which checks the matching button, marks the matching
 * image, stores the mode under sp-key-theme and applies it with
 * AppCompatDelegate.setDefaultNightMode. onCreateView restores the stored mode by clicking its
 * radio button. The overridden end event reports the choice that is checked.
 */
package com.drasaren.news.ui.onboarding;

import app.callbacks.AppGlobals;
import app.callbacks.GlobalState;
import app.click.ViewClickHandler;
import app.news.NewsUtils;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.drasaren.news.R;

public class ThemeFragment extends OnboardingFragment implements View.OnClickListener {
    /**
     * Ordered light, dark, system; onClick and sendEndEvent read it by position.
     */
    public RadioButton[] themeButtons;
    public ImageView lightThemeView;
    public ImageView darkThemeView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "theme";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_theme_setting, container, false);

        RadioButton rbLight = view.findViewById(R.id.rb_light);
        RadioButton rbDark = view.findViewById(R.id.rb_dark);
        RadioButton rbSystem = view.findViewById(R.id.rb_system);

        rbLight.setOnClickListener(this);
        rbDark.setOnClickListener(this);
        rbSystem.setOnClickListener(this);

        themeButtons = new RadioButton[]{rbLight, rbDark, rbSystem};

        lightThemeView = view.findViewById(R.id.img_light);
        darkThemeView = view.findViewById(R.id.img_dark);

        lightThemeView.setOnClickListener(this);
        darkThemeView.setOnClickListener(this);

        View systemThemeView = view.findViewById(R.id.img_system);
        // The system image only gets a click listener; no selected state is ever set on it.
        systemThemeView.setOnClickListener(this);

        SharedPreferences preferences = AppGlobals.state.preferences;
        // With nothing stored, as on a first run, follow-system is selected.
        int theme = preferences.getInt("sp-key-theme", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        switch (theme) {
            case AppCompatDelegate.MODE_NIGHT_NO:
                // performClick runs onClick, so restoring the choice also writes the same mode
                // back and applies it again.
                rbLight.performClick();
                break;
            case AppCompatDelegate.MODE_NIGHT_YES:
                rbDark.performClick();
                break;
            case AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM:
            // Any unrecognized stored value also falls back to follow-system.
            default:
                rbSystem.performClick();
                break;
        }

        TextView btnNext = view.findViewById(R.id.btn_next);
        btnNext.setText(showTitle ? R.string.btn_next : R.string.finish);
        btnNext.setOnClickListener(new ViewClickHandler(this, 18));
        return view;
    }

    /**
     * Replaces the base end event so that it also carries the chosen theme. It runs from
     * onDestroyView and reads the radio buttons still held in themeButtons.
     */
    @Override
    public final void sendEndEvent() {
        // The first button decides between light and system, and a checked second button then
        // overrides the result with dark; with dark checked, the first line gives system and the
        // second changes it to dark.
        String theme = themeButtons[0].isChecked() ? "light" : "system";
        if (themeButtons[1].isChecked()) theme = "dark";

        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("type", "end");
        params.put("page", pageName);
        params.put("theme", theme);
        params.put("from", OnboardingActivity.pageSource);
        NewsUtils.logAnalyticsEvent(getContext(), "onboarding", params);
    }

    @Override
    public final void onClick(View v) {
        GlobalState state = AppGlobals.state;
        //When the user hit a theme selection, we should also set up the preference
        switch (v.getId()) {
            // Each image shares a case with its radio button, so clicking either one selects the
            // same theme.
            case R.id.img_dark:
            case R.id.rb_dark: {
                // All three check states are set explicitly, so exactly one button ends up checked
                // whichever view was clicked.
                themeButtons[0].setChecked(false);
                themeButtons[1].setChecked(true);
                themeButtons[2].setChecked(false);

                lightThemeView.setSelected(false);
                darkThemeView.setSelected(true);

                SharedPreferences.Editor editor = state.preferences.edit();
                editor.putInt("sp-key-theme", AppCompatDelegate.MODE_NIGHT_YES).apply();
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            }
            case R.id.img_system:
            case R.id.rb_system: {
                themeButtons[0].setChecked(false);
                themeButtons[1].setChecked(false);
                themeButtons[2].setChecked(true);

                // Follow-system leaves both preview images unselected.
                lightThemeView.setSelected(false);
                darkThemeView.setSelected(false);

                SharedPreferences.Editor editor = state.preferences.edit();
                editor.putInt("sp-key-theme", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM).apply();
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
            }
            case R.id.rb_light:
            case R.id.img_light: {
                themeButtons[0].setChecked(true);
                themeButtons[1].setChecked(false);
                themeButtons[2].setChecked(false);

                lightThemeView.setSelected(true);
                darkThemeView.setSelected(false);

                SharedPreferences.Editor editor = state.preferences.edit();
                editor.putInt("sp-key-theme", AppCompatDelegate.MODE_NIGHT_NO).apply();
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            }
        }
    }
}
