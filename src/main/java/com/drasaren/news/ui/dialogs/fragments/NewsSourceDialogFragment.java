/*
 * Lists every configured news source as a row with a switch. Each switch starts from a JSON map of
 * source id to enabled flag that is kept in shared preferences. When saved is false, onPause or
 * onDestroy writes the current switch states back to that map and sends an UPDATE_USER_LIBRARY
 * request. The saved flag starts true, so nothing is written until something clears it.
 * switchItems connects the two phases: onCreateView fills it and saveNewsSourceSettings reads it.
 */
package com.drasaren.news.ui.dialogs.fragments;

import app.callbacks.AppGlobals;
import app.callbacks.GlobalState;

import app.news.SettingsSyncTask;
import app.news.TextBinder;

import app.ui.SettingsCheckedListener;
import app.ui.SettingsSwitchHolder;

import app.highlight.ClickListener;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drasaren.news.MbNewsApplication;
import com.drasaren.news.R;
import com.drasaren.news.databinding.FragmentDialogNewsSourceBinding;
import com.drasaren.news.protocal.ClientProxy;
import com.drasaren.news.protocal.model.NewsSourceSettings;
import com.drasaren.news.protocal.request.MbNewsRequest;
import com.drasaren.news.protocal.request.UpdateUserLibraryRequest;
import com.drasaren.news.ui.classes.MbNewsBaseDialogFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class NewsSourceDialogFragment extends MbNewsBaseDialogFragment {
	
	public FragmentDialogNewsSourceBinding binding;
	public boolean saved = true;
	/**
	 * Each holder pairs a source's settings with the switch created for it in onCreateView.
	 */
	public final ArrayList<SettingsSwitchHolder> switchItems = new ArrayList();
	
	public final void saveNewsSourceSettings() {
		// Keys are source ids and values are switch states. If two sources share an id, the later
		// one wins.
		HashMap saveData = new HashMap<>();
		for (SettingsSwitchHolder switchHolder : switchItems) {
			saveData.put(switchHolder.settings.getId(), switchHolder.switchView.isChecked());
		}
		GlobalState state = AppGlobals.state;
		SharedPreferences.Editor editor = state.preferences.edit();
		// apply() writes asynchronously, and this is the same key that onCreateView reads.
		editor.putString("sp-key-news-source-settings-value", new Gson().toJson(saveData)).apply();
		// Set once stored, so that onDestroy after onPause does not store and send it again.
		saved = true;
		//send
		UpdateUserLibraryRequest request = new UpdateUserLibraryRequest();
		ClientProxy clientProxy = ClientProxy.instance((MbNewsApplication) state.application);
		clientProxy.sendRequest(MbNewsRequest.UPDATE_USER_LIBRARY, request);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dialog_news_source, container, false);
		// Id of the view checked last, reported when it is missing
		int missingId = R.id.button_back;
		LinearLayout backLayout = ViewBindings.findChildViewById(view, R.id.button_back);
		if (backLayout != null) {
			missingId = R.id.appbar_news_source;
			if (ViewBindings.findChildViewById(view, R.id.appbar_news_source) != null) {
				missingId = R.id.text_news_source_title;
				if (ViewBindings.findChildViewById(view, R.id.text_news_source_title) != null) {
					missingId = R.id.layout_news_source_list;
					LinearLayout listLayout = ViewBindings.findChildViewById(view, R.id.layout_news_source_list);
					if (listLayout != null) {
						binding = new FragmentDialogNewsSourceBinding((CoordinatorLayout) view, backLayout, listLayout);
						GlobalState state = AppGlobals.state;
						NewsSourceSettings newsSourceSettings = state.appState.homeSettingsState.newsSourceSettings;
						SharedPreferences sharedPreferences = state.preferences;
						
						//Initialize switches
						String jsonStr = sharedPreferences.getString("sp-key-news-source-settings-value", "");
						Type type = new TypeToken<HashMap<String, Boolean>>() {}.getType();
						HashMap<String, Boolean> newsSourceSettingsMap = new Gson().fromJson(jsonStr, type);
						for (int i = 0; i < newsSourceSettings.getNewsSource().size(); i++) {
							NewsSourceSettings.Settings settings = newsSourceSettings.getNewsSource().get(i);
							// A source is on unless it was stored as false. For example, with the
							// stored map {"a":false}, source "a" starts off, while a new source
							// "b" starts on.
							boolean isChecked = newsSourceSettingsMap == null || newsSourceSettingsMap.get(settings.getId()) == null || newsSourceSettingsMap.get(settings.getId());
							//Create a view
							View mView = inflater.inflate(R.layout.item_news_source_settings_switcher, null);
							TextView titleTextView = mView.findViewById(R.id.text_item_title);
							TextBinder.setText(titleTextView, settings.getTitle());
							SwitchCompat switchView = mView.findViewById(R.id.switcher_news_source);
							switchView.setChecked(isChecked);
							// Each switch reports changes to this fragment through a
							// SettingsCheckedListener.
							switchView.setOnCheckedChangeListener(new SettingsCheckedListener(this, 4));
							SettingsSwitchHolder switchHolder = new SettingsSwitchHolder();
							switchHolder.settings = settings;
							switchHolder.switchView = switchView;
							switchItems.add(switchHolder);
							//Add view
							binding.layoutNewsSourceList.addView(mView);
						}
						return binding.rootView;
					}
				}
			}
		}
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
	}
	
	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		binding.buttonBack.setOnClickListener(new ClickListener(2));
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		//Save preferences
		if (!saved) {
			saveNewsSourceSettings();
		}
		// Run the settings sync task on the shared executor
		AppGlobals.state.executor.execute(new SettingsSyncTask(0));
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		// Saving here means a later onDestroy finds saved already true and does not repeat the
		// write and request.
		if (!saved) {
			saveNewsSourceSettings();
		}
	}
	
	@Override
	public final void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}
}
