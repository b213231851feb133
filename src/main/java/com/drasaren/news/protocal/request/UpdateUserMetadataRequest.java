/*
 * Builds the parameter map for a user-metadata update by adding to the base request map the stored
 * profile's prefecture, zip code and notification flag, the device's SDK level, brand,
 * manufacturer and model, and a push player id when one can be found. The id is cached in
 * SharedPreferences so later calls skip the OneSignal lookup.
 */
package com.drasaren.news.protocal.request;

import app.callbacks.AppGlobals;
import app.callbacks.GlobalState;
import app.callbacks.UserProfile;

import android.content.SharedPreferences;
import android.os.Build;

import com.onesignal.OSDeviceState;
import com.onesignal.OneSignal;

import java.util.Map;

public class UpdateUserMetadataRequest extends MbNewsRequest {
	@Override
	public Map<String, Object> getMap() {
		GlobalState appState = AppGlobals.state;
		UserProfile userProfile = appState.appState.profile;
		Map<String, Object> map = super.getMap();
		map.put("userPrefectureCode", userProfile.prefectureCode);
		map.put("userZipCode", userProfile.zipCode);
		map.put("deviceAndroidVersion", Build.VERSION.SDK_INT);
		map.put("deviceBrand", Build.BRAND);
		map.put("deviceManufacturer", Build.MANUFACTURER);
		map.put("deviceModel", Build.MODEL);
		map.put("notificationEnabled", userProfile.notificationEnabled);

		SharedPreferences prefs = appState.preferences;
		String playerId = prefs.getString("sp-key-onesignal-player-id", "");
		// An empty cached id means none was stored yet. The id is then read from OneSignal,
		// cached, and sent only when it is non-null and non-empty; otherwise the onesignalPlayerId
		// key is left out of the map.
		if (playerId.isEmpty()) {
			OSDeviceState status = OneSignal.getDeviceState();
			if (status != null) {
				playerId = status.getUserId();
				if (playerId != null && !playerId.isEmpty()) {
					prefs.edit().putString("sp-key-onesignal-player-id", playerId).apply();
					map.put("onesignalPlayerId", playerId);
				}
			}
		} else {
			map.put("onesignalPlayerId", playerId);
		}
		return map;
	}
}
