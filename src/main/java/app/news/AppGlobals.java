/*
 * Global holders for the main activity and a settings JSON object that starts empty;
 * SettingsSyncTask saves that object to preferences.
 */
package app.news;

import com.drasaren.news.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AppGlobals {

    public static MainActivity mainActivity;
    public static JSONObject settingsJson;

    static {
        new JSONArray();
        settingsJson = new JSONObject();
    }

}
