/*
 * Builds the single shared set of app-wide helpers once, at class load, and exposes them as final
 * fields of INSTANCE. The constructor creates every helper eagerly and in declaration order. It
 * picks an OS compatibility layer from the running API level and fills the fields of a few helpers
 * before storing them. Because each field is final and set in the constructor, any thread that
 * reaches INSTANCE sees the fully built objects. The constructor is public, so a second, separate
 * set can also be made.
 */
package app.deps;

import app.callbacks.GlobalState;

import app.events.EventBridge;

import app.lifecycle.AppLifecycle;

import app.platform.NetworkInfoProvider;
import app.platform.OsCompat;
import app.platform.OsCompatApi24;
import app.platform.OsCompatApi26;
import app.platform.OsCompatApi28;
import app.platform.OsCompatApi30;
import app.platform.PrefsSettings;
import app.platform.RemoteConfig;

import app.registry.ListenerRegistry;

import app.sync.SyncState;

import android.os.Build;

import com.flurry.sdk.Y_2;
import com.flurry.sdk.Z_2;
import com.google.android.gms.cloudmessaging.k_2;
import com.google.android.gms.internal.ads.L2_2;
import com.google.android.gms.internal.ads.N3;
import com.google.android.gms.internal.ads.Q9;
import com.google.android.gms.internal.ads.Vy;
import com.google.android.gms.internal.ads.X9;
import com.google.android.gms.internal.ads.Zh;
import com.google.android.gms.internal.ads.eb;
import com.google.android.gms.internal.ads.ib;
import com.google.android.gms.internal.ads.jl;
import com.google.android.gms.internal.ads.qa;

/**
 * Holds the shared objects that are created once for the whole app.
 */
public final class AppDependencies {

    /**
     * Created during class initialization, so the first access to AppDependencies runs the whole
     * constructor on that thread.
     */
    public static final AppDependencies INSTANCE = new AppDependencies();

    public final Y_2 analyticsAgent;

    public final Z_2 sessionManager;

    public final NetworkInfoProvider networkInfo;

    public final eb timeSource;

    public final OsCompat osCompat;

    public final N3 taskExecutor;

    public final qa bitmapLoader;

    public final PrefsSettings prefsSettings;

    public final Zh requestQueue;

    public final AppLifecycle appLifecycle;

    public final SyncState syncState;

    public final Vy pushChannel;

    public final ListenerRegistry listenerRegistry;

    public final jl executorFactory;

    public final Vy widgetChannel;

    public final Q9 cacheStore;

    public final k_2 cloudMessenger;

    public final GlobalState appSettings;

    public final Z_2 analyticsQueue;

    public final Vy dispatchChannel;

    public final EventBridge settingsTracker;

    public final eb retryPolicy;

    public final X9 eventLogger;

    public final RemoteConfig remoteConfig;

    public final ib lifecycleObserver;

    public final Vy imageChannel;

    public AppDependencies() {
        this.analyticsAgent = new Y_2(8);

        this.sessionManager = new Z_2(9);

        this.networkInfo = new NetworkInfoProvider();

        this.timeSource = new eb(1);

        // Pick the compat implementation for the running API level.
        if (Build.VERSION.SDK_INT >= 30) {
            // The checks run from newest to oldest and the first threshold met wins: API 29 fails
            // the 30 test and gets OsCompatApi28, API 25 gets OsCompatApi24, and anything below 24
            // gets the base OsCompat.
            this.osCompat = new OsCompatApi30();
        } else {
            if (Build.VERSION.SDK_INT >= 28) {
                this.osCompat = new OsCompatApi28();
            } else {
                if (Build.VERSION.SDK_INT >= 26) {
                    this.osCompat = new OsCompatApi26();
                } else {
                    if (Build.VERSION.SDK_INT >= 24) {
                        this.osCompat = new OsCompatApi24();
                    } else {
                        this.osCompat = new OsCompat();
                    }
                }
            }
        }

        this.taskExecutor = new N3(0);

        this.bitmapLoader = new qa();

        PrefsSettings prefs = new PrefsSettings();
        // Preferences start disabled with a scale of 1.0, and both values are set before the
        // object is published through the final field.
        prefs.enabled = false;
        prefs.scale = 1.0F;
        this.prefsSettings = prefs;

        Zh requests = new Zh();
        requests.d = null;
        requests.e = new L2_2(requests, 6);
        requests.f = new Object();
        this.requestQueue = requests;

        // Shares the existing AppLifecycle singleton instead of making a new one, so both
        // references point to the same object.
        this.appLifecycle = AppLifecycle.INSTANCE;

        SyncState sync = new SyncState();
        // Starts at 0, which is also Java's default for a long; the assignment only makes the
        // starting value explicit.
        sync.lastSyncTime = 0L;
        this.syncState = sync;

        this.pushChannel = new Vy((byte) 0, 11);

        this.listenerRegistry = new ListenerRegistry(1);

        this.executorFactory = new jl(13);

        this.widgetChannel = new Vy((byte) 0, 26);

        this.cacheStore = new Q9(4);

        k_2 messenger = new k_2();
        messenger.d = null;
        messenger.e = null;
        messenger.c = 0;
        messenger.f = new Object();
        this.cloudMessenger = messenger;

        GlobalState settings = new GlobalState();
        // All five fields get null or false, the same values Java would give them, so appSettings
        // begins with no preferences, state or reference attached.
        settings.settingsPrefs = null;
        settings.done = false;
        settings.ref = null;
        settings.appState = null;
        settings.newsPrefs = null;
        this.appSettings = settings;

        this.analyticsQueue = new Z_2(8);

        this.dispatchChannel = new Vy((byte) 0, 19);

        this.settingsTracker = new EventBridge(6);

        this.retryPolicy = new eb(9);

        this.eventLogger = new X9();

        this.remoteConfig = new RemoteConfig();

        this.lifecycleObserver = new ib();

        this.imageChannel = new Vy((byte) 0, 28);
    }

}
