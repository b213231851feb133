/*
 * Gives every Context one shared preferences DataStore, kept in the file
 * "install_time_preferences", which holds the install time.
 */
package app.webbridge

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "install_time_preferences")
