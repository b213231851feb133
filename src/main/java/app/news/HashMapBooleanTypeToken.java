/*
 * Gson type token whose getType gives HashMap<String, Boolean>, used by SettingsSyncTask.
 */
package app.news;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class HashMapBooleanTypeToken extends TypeToken<HashMap<String, Boolean>> {
    public HashMapBooleanTypeToken() {}
}
