package app.callbacks;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;

/**
 * What AppGlobals.state holds: the application, its preferences, the background executor and the app's data.
 */
public final class AppState2 {

    public Application application;
    public SharedPreferences preferences;
    public ExecutorService executor;
    public AppState appState = new AppState();
    // what app.deps.AppDependencies sets up
    public SharedPreferences settingsPrefs;
    public SharedPreferences newsPrefs;
    public boolean done;
    public Object ref;
}
