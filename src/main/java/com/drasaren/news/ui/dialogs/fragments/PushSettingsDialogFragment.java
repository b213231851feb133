/*
 * Shows and edits the user's push notification settings. onCreateView reads a flat JSON object of
 * booleans and hour values from shared preferences, builds one switch row per news source and per
 * push option, and keeps each switch in a holder list. saveSettings walks those lists and the two
 * top switches to rebuild the same JSON object, stores it, and sends update requests to the
 * server. The settingsSaved flag starts true and is cleared when a NoDisturbEvent arrives; onPause
 * and onDestroy save only while it is false. The fragment listens on the EventBus only between
 * onStart and onStop.
 */
package com.drasaren.news.ui.dialogs.fragments;

import app.callbacks.GlobalState;
import app.callbacks.AppGlobals;

import app.text.StringFormatter;

import app.ui.NewsPreferenceHolder;
import app.ui.PushOptionHolder;
import app.ui.SettingsCheckedListener;

import app.news.NewsSourceConstants;
import app.news.TextBinder;

import app.click.ViewClickHandler;

import app.reward2.SwitchingRunnable;

import app.highlight.ClickListener;

import app.events.NoDisturbEvent;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.drasaren.news.MbNewsApplication;
import com.drasaren.news.R;
import com.drasaren.news.databinding.FragmentDialogPushSettingsBinding;
import com.drasaren.news.protocal.ClientProxy;
import com.drasaren.news.protocal.model.NewsPreference;
import com.drasaren.news.protocal.model.PushSettings;
import com.drasaren.news.protocal.request.MbNewsRequest;
import com.drasaren.news.protocal.request.UpdateUserLibraryRequest;
import com.drasaren.news.protocal.request.UpdateUserMetadataRequest;
import com.drasaren.news.ui.classes.MbNewsBaseDialogFragment;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushSettingsDialogFragment extends MbNewsBaseDialogFragment {

    /**
     * Set in onCreateView. saveSettings and updateNoDisturbLabel read switches through it, so they
     * must not run before the view exists.
     */
    public FragmentDialogPushSettingsBinding binding;

    /**
     * One holder per news source row, pairing the source with its switch. saveSettings reads each
     * switch state back under the source id.
     */
    public final ArrayList<NewsPreferenceHolder> preferenceSwitches = new ArrayList<>();
    /**
     * One holder per push option row. saveSettings writes each switch state under the option's
     * pushRef.
     */
    public final ArrayList<PushOptionHolder> pushOptionSwitches = new ArrayList<>();

    /**
     * Quiet-hours start and end hours, where -1 means unset. Both must be set for the range to be
     * shown or saved.
     */
    public int noDisturbFrom = -1;
    public int noDisturbTo = -1;
    /**
     * Value of the "all" flag as loaded or last saved. saveSettings compares notificationEnabled
     * against it, so the profile update is sent only on a change.
     */
    public boolean wasNotificationEnabled;
    public boolean notificationEnabled;
    /**
     * True while nothing is pending. onEvent clears it, and onPause or onDestroy then call
     * saveSettings, which sets it back.
     */
    public boolean settingsSaved = true;

    @Override
    public final void onStart() {
        super.onStart();
        // Because registration happens here and removal in onStop, NoDisturbEvent is delivered
        // only while the dialog is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dialog_push_settings, container, false);
        LinearLayout backButton = null;
        SwitchCompat switchAll = null;
        LinearLayout containerPushOptions = null;
        TextView textPushMessage = null;
        LinearLayout containerNewsPreferences = null;
        ConstraintLayout rowNoDisturb = null;
        SwitchCompat switchNoDisturb = null;
        TextView textNoDisturbTime = null;
        // Required views are checked in layout order; the first missing one is reported
        int missingId = 0;
        if ((backButton = ViewBindings.findChildViewById(root, R.id.back_button)) == null) {
            missingId = R.id.back_button;
        } else if (ViewBindings.findChildViewById(root, R.id.dialog_app_bar) == null) {
            missingId = R.id.dialog_app_bar;
        } else if (ViewBindings.findChildViewById(root, R.id.push_settings_title) == null) {
            missingId = R.id.push_settings_title;
        } else if ((switchAll = ViewBindings.findChildViewById(root, R.id.push_settings_switch_all)) == null) {
            missingId = R.id.push_settings_switch_all;
        } else if (ViewBindings.findChildViewById(root, R.id.push_settings_all_label) == null) {
            missingId = R.id.push_settings_all_label;
        } else if ((containerPushOptions = ViewBindings.findChildViewById(root, R.id.push_settings_options_container)) == null) {
            missingId = R.id.push_settings_options_container;
        } else if ((textPushMessage = ViewBindings.findChildViewById(root, R.id.push_settings_message_text)) == null) {
            missingId = R.id.push_settings_message_text;
        } else if (ViewBindings.findChildViewById(root, R.id.push_settings_news_label) == null) {
            missingId = R.id.push_settings_news_label;
        } else if ((containerNewsPreferences = ViewBindings.findChildViewById(root, R.id.push_settings_news_container)) == null) {
            missingId = R.id.push_settings_news_container;
        } else if (ViewBindings.findChildViewById(root, R.id.push_settings_no_disturb_label) == null) {
            missingId = R.id.push_settings_no_disturb_label;
        } else if (ViewBindings.findChildViewById(root, R.id.push_settings_no_disturb_description) == null) {
            missingId = R.id.push_settings_no_disturb_description;
        } else if ((rowNoDisturb = ViewBindings.findChildViewById(root, R.id.push_settings_no_disturb_row)) == null) {
            missingId = R.id.push_settings_no_disturb_row;
        } else if ((switchNoDisturb = ViewBindings.findChildViewById(root, R.id.push_settings_no_disturb_switch)) == null) {
            missingId = R.id.push_settings_no_disturb_switch;
        } else if (ViewBindings.findChildViewById(root, R.id.push_settings_no_disturb_time_label) == null) {
            missingId = R.id.push_settings_no_disturb_time_label;
        } else if ((textNoDisturbTime = ViewBindings.findChildViewById(root, R.id.push_settings_no_disturb_time)) == null) {
            missingId = R.id.push_settings_no_disturb_time;
        }
        if (missingId != 0) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        }
        binding = new FragmentDialogPushSettingsBinding((CoordinatorLayout) root, backButton, switchAll,
                containerPushOptions, textPushMessage, containerNewsPreferences, rowNoDisturb, switchNoDisturb,
                textNoDisturbTime);
        backButton.setOnClickListener(new ClickListener(4));

        GlobalState state = AppGlobals.state;

        // A missing key yields "{}", so every lookup below falls back to its default.
        JsonObject settings = new Gson().fromJson(state.preferences.getString("sp-key-push-settings-value", "{}"), JsonObject.class);
        // An absent "all" counts as enabled. Both the loaded and the current flag start from it,
        // so no change is pending.
        boolean all = !settings.has("all") || settings.get("all").getAsBoolean();
        wasNotificationEnabled = all;
        notificationEnabled = all;
        binding.switchAll.setChecked(all);
        binding.switchAll.setOnCheckedChangeListener(new SettingsCheckedListener(PushSettingsDialogFragment.this, 0));
        // Quiet hours default to off, and a missing hour reads as -1, which hides the time label.
        boolean noDisturb = settings.has("no_disturb") && settings.get("no_disturb").getAsBoolean();
        noDisturbFrom = settings.has("no_disturb_from") ? settings.get("no_disturb_from").getAsInt() : -1;
        noDisturbTo = settings.has("no_disturb_to") ? settings.get("no_disturb_to").getAsInt() : -1;
        binding.switchNoDisturb.setChecked(noDisturb);
        binding.switchNoDisturb.setOnCheckedChangeListener(new SettingsCheckedListener(PushSettingsDialogFragment.this, 1));
        // Must run after both hours are loaded, because it picks the label's text and visibility
        // from them.
        updateNoDisturbLabel();
        binding.rowNoDisturb.setOnClickListener(new ViewClickHandler(this, 13));

        // News Preferences
        {
            NewsPreference[] newsSources = NewsSourceConstants.NEWS_SOURCES;
            // A null list leaves the container at its layout visibility and leaves
            // preferenceSwitches empty. An empty list also skips the background task at the end of
            // saveSettings.
            if (newsSources != null) {
                binding.containerNewsPreferences.setVisibility(View.VISIBLE);
                for (NewsPreference item : newsSources) {
                    View rowView = inflater.inflate(R.layout.item_push_settings_section_news, null);
                    TextBinder.bind(rowView.findViewById(R.id.title), item.title);
                    // Keyed by the source id in the same flat object as "all" and the push
                    // options; an absent key means enabled.
                    boolean enabled = !settings.has(item.id) || settings.get(item.id).getAsBoolean();
                    SwitchCompat switchView = rowView.findViewById(R.id.switchView);
                    switchView.setChecked(enabled);
                    switchView.setOnCheckedChangeListener(new SettingsCheckedListener(PushSettingsDialogFragment.this, 2));
                    preferenceSwitches.add(new NewsPreferenceHolder(item, switchView));
                    binding.containerNewsPreferences.addView(rowView);
                }
            }
        }

        // When no options are stored, the built-in JSON supplies six options with titles and
        // descriptions but no message, so the message text is left unbound.
        PushSettings info = new Gson().fromJson(state.preferences.getString("sp-key-push-settings", "{\"options\": [{\"pushRef\": \"weather\", \"title\": \"Weather\", \"description\": \"Get the weather forecast in the morning\"},{\"pushRef\": \"top_stories_morning\", \"title\": \"Morning Briefing\", \"description\": \"Get what you need to know from yesterday and early morning to start your day\"},{\"pushRef\": \"top_stories_afternoon\", \"title\": \"Trending Stories\", \"description\": \"Keep up to date with the latest news of the day\"},{\"pushRef\": \"local_news\", \"title\": \"Local News\", \"description\": \"Stay informed of local news stories easily\"},{\"pushRef\": \"latest_news\", \"title\": \"Latest News\", \"description\": \"Get updates on the latest news you need to know\"},{\"pushRef\": \"magazine_update\", \"title\": \"Magazine Updates\", \"description\": \"Access to article updates for magazine subscriptions\"}]}"), PushSettings.class);
        if (info.options != null) {
            binding.containerPushOptions.setVisibility(View.VISIBLE);
            if (info.message != null) {
                TextBinder.bind(binding.textPushMessage, info.message);
            }
            // Each option reuses the news row layout, adds a description and reads its state under
            // its pushRef.
            for (PushSettings.PushOption option : info.options) {
                View rowView = inflater.inflate(R.layout.item_push_settings_section_news, null);
                TextBinder.bind(rowView.findViewById(R.id.title), option.title);
                TextBinder.bind(rowView.findViewById(R.id.description), option.description);
                boolean enabled = !settings.has(option.pushRef) || settings.get(option.pushRef).getAsBoolean();
                SwitchCompat switchView = rowView.findViewById(R.id.switchView);
                switchView.setChecked(enabled);
                switchView.setOnCheckedChangeListener(new SettingsCheckedListener(PushSettingsDialogFragment.this, 3));
                binding.containerPushOptions.addView(rowView);
                PushOptionHolder holder = new PushOptionHolder();
                holder.option = option;
                holder.switchView = switchView;
                pushOptionSwitches.add(holder);
            }
        }

        return binding.getRoot();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // onPause normally runs first and saves, leaving settingsSaved true, so this saves only if
        // a change is still pending.
        if (!settingsSaved) {
            saveSettings();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Saving on pause keeps pending quiet hours when the dialog goes to the background before
        // it is destroyed.
        if (!settingsSaved) {
            saveSettings();
        }
    }

    public final void saveSettings() {
        Log.v("debug-push", "save push settings value:");
        // Built fresh from the live switches, so keys for sources or options no longer shown are
        // dropped from the stored object.
        JsonObject settings = new JsonObject();
        settings.addProperty("all", binding.switchAll.isChecked());
        Log.v("debug-push", "   all = " + binding.switchAll.isChecked());
        settings.addProperty("no_disturb", binding.switchNoDisturb.isChecked());
        Log.v("debug-push", "   no_disturb = " + binding.switchNoDisturb.isChecked());
        // Hours are written only as a pair. Otherwise both keys are left out, and the next load
        // reads them as -1.
        if (noDisturbFrom != -1 && noDisturbTo != -1) {
            settings.add("no_disturb_from", new JsonPrimitive(noDisturbFrom));
            settings.add("no_disturb_to", new JsonPrimitive(noDisturbTo));
            Log.v("debug-push", "   no_disturb_from = " + noDisturbFrom);
            Log.v("debug-push", "   no_disturb_to = " + noDisturbTo);
        }
        // News sources and then push options are written into the same object after the fixed
        // keys.
        for (NewsPreferenceHolder item : preferenceSwitches) {
            settings.addProperty(item.preference.id, item.switchView.isChecked());
            Log.v("debug-push", "   " + item.preference.id + " = " + item.switchView.isChecked());
        }
        for (PushOptionHolder option : pushOptionSwitches) {
            settings.addProperty(option.option.pushRef, option.switchView.isChecked());
            Log.v("debug-push", "   " + option.option.pushRef + " = " + option.switchView.isChecked());
        }

        GlobalState state = AppGlobals.state;
        // The profile flag, its 1 or 0 copy in preferences and the metadata request are touched
        // only when the flag changed since the last save. Resetting wasNotificationEnabled keeps a
        // repeat save from resending them.
        if (wasNotificationEnabled != notificationEnabled) {
            state.appState.profile.notificationEnabled = notificationEnabled;
            state.preferences.edit().putInt("sp-key-notification-enabled", notificationEnabled ? 1 : 0).apply();
            ClientProxy.instance((MbNewsApplication) state.application).sendRequest(MbNewsRequest.UPDATE_USER_METADATA, new UpdateUserMetadataRequest());
            wasNotificationEnabled = notificationEnabled;
        }
        // Stored as the same JSON string that onCreateView parses, so the next open restores these
        // switch states.
        state.preferences.edit().putString("sp-key-push-settings-value", settings.toString()).apply();
        settingsSaved = true;
        {
            UpdateUserLibraryRequest request = new UpdateUserLibraryRequest();
            ClientProxy.instance((MbNewsApplication) state.application).sendRequest(MbNewsRequest.UPDATE_USER_LIBRARY, request);
        }
        // The settings object goes to a background task on the shared executor only when news
        // source rows exist.
        if (!preferenceSwitches.isEmpty()) {
            state.executor.execute(new SwitchingRunnable(settings, 14));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NoDisturbEvent event) {
        settingsSaved = false;
        noDisturbFrom = event.startHour;
        noDisturbTo = event.endHour;
        updateNoDisturbLabel();
    }

    public final void updateNoDisturbLabel() {
        if (noDisturbFrom != -1 && noDisturbTo != -1) {
            // Each hour is zero-padded to two digits, so from 22 and to 7 give "22:00-07:00".
            binding.textNoDisturbTime.setText(StringFormatter.concat(String.format(Locale.getDefault(), "%02d:00", noDisturbFrom), "-", String.format(Locale.getDefault(), "%02d:00", noDisturbTo)));
            binding.textNoDisturbTime.setVisibility(View.VISIBLE);
        } else {
            // With either hour unset, the label is removed from the layout rather than showing a
            // partial range.
            binding.textNoDisturbTime.setVisibility(View.GONE);
        }
    }
}
