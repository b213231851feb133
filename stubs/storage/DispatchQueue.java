package storage;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

/**
 * Stand-in for Firebase Messaging's SharedPreferencesQueue: a queue of strings kept in the
 * preferences under key, joined with delimiter (SwitchingRunnable kind 21 writes it back).
 */
public final class DispatchQueue {

    public final ArrayDeque<String> queue = new ArrayDeque<>();
    public final SharedPreferences prefs;
    public final String key;
    public final String delimiter;

    public DispatchQueue(SharedPreferences prefs, String key, String delimiter) {
        this.prefs = prefs;
        this.key = key;
        this.delimiter = delimiter;
        for (String item : prefs.getString(key, "").split(delimiter, -1)) {
            if (!item.isEmpty()) {
                queue.add(item);
            }
        }
    }
}
