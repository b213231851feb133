package app.callbacks;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;

import core.AppConfig;

/**
 * What AppGlobals.state holds: the application, its preferences, the background executor, the app's data and its
 * configuration.
 */
public final class GlobalState {

    public Application application;
    public SharedPreferences preferences;
    public ExecutorService executor;
    public AppState appState = new AppState();
    // what app.deps.AppDependencies sets up
    public SharedPreferences settingsPrefs;
    public SharedPreferences newsPrefs;
    public boolean done;
    public Object ref;
    public AppConfig config = new AppConfig();
}
