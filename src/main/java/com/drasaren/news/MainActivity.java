package com.drasaren.news;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.callbacks.AppGlobals;
import app.callbacks.HomeSettingsStore;
import app.callbacks.ResultHandler;
import app.callbacks.TaskRunnable;
import app.callbacks2.AppLovinHolder;
import app.callbacks2.SwitchingCallback;
import app.events.ChangeStatusBarEvent;
import app.events.DialogShowEvent;
import app.events.EventBridge;
import app.events.PagesChangedEvent;
import app.events.ScrollToTopEvent;
import app.accountmanager.AccountRepository;
import app.news.NewsSourceConstants;
import app.news.NewsUtils;
import app.news.UrlOverrideClient;
import app.webbridge.FetchConfigCoroutine;
import app.webbridge.InstallTimeHolder;
import app.webbridge.JsBridgeWebView;

import com.drasaren.news.classes.Push;
import com.drasaren.news.classes.SchemeHandler;
import com.drasaren.news.data.model.MagazineSubscribePromoteConfig;
import com.drasaren.news.data.model.TabOrderType;
import com.drasaren.news.data.model.internal.TabMenuItem;
import com.drasaren.news.protocal.Client;
import com.drasaren.news.protocal.ClientProxy;
import com.drasaren.news.protocal.ClientProxyListener;
import com.drasaren.news.protocal.model.HomeSettings;
import com.drasaren.news.protocal.model.NewsSourceSettings;
import com.drasaren.news.protocal.request.LaunchSyncRequest;
import com.drasaren.news.protocal.request.MbNewsRequest;
import com.drasaren.news.protocal.response.GetClientSettingsResponse;
import com.drasaren.news.ui.classes.MbNewsBaseFragment;
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment;
import com.drasaren.news.ui.main.HomeFragment;
import com.drasaren.news.ui.main.SettingsFragment;
import com.drasaren.news.ui.main.SubscribePromoteFragment;
import com.drasaren.news.ui.main.VectorFragment;
import com.drasaren.news.ui.main.magazine.MagazineFragment;
import com.drasaren.news.ui.mbid.MbidLoginBottomSheetDialog;
import com.drasaren.news.ui.onboarding.OnboardingActivity;
import com.applovin.sdk.AppLovinSdk;
import com.flurry.sdk.CommonLibBridge;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The launcher: while onboarding is not finished it stores the client settings, which onboarding's pages are built
 * from, and then (or when they can't be had) hands over to OnboardingActivity, whose last page starts it again.
 * Otherwise it shows the bottom tabs (home, magazines, coupons when the settings name a coupon vector, settings)
 * built by TaskRunnable kind 0, opens what DialogShowEvent hands it (dialogs, and pages such as a channel on top of
 * the tabs), applies ChangeStatusBarEvent to the status bar, and loads the client settings, whose home pages become
 * the home tabs and whose new magazine promotion shows over them.
 */
public class MainActivity extends AppCompatActivity implements ClientProxyListener {
    public Bundle savedInstanceState;
    public HomeFragment homeFragment;
    public MagazineFragment magazineFragment;
    public VectorFragment couponFragment;
    public SettingsFragment settingsFragment;
    public View loadingView;
    public final ArrayList<TabMenuItem> tabItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ClientProxy proxy = ClientProxy.instance((MbNewsApplication) getApplication());
        proxy.registerProxyListener(this);
        if (!AppGlobals.state.appState.onboardingFinished) {
            // Onboarding builds its pages from the client settings, so they are stored first.
            proxy.sendRequest(MbNewsRequest.GET_CLIENT_SETTINGS, new MbNewsRequest());
            return;
        }
        this.savedInstanceState = savedInstanceState;
        app.news.AppGlobals.mainActivity = this;
        setContentView(R.layout.activity_main);
        loadingView = findViewById(R.id.main_loading);
        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        navigation.setOnItemSelectedListener(item -> {
            showFragment(fragmentOf(item.getItemId()));
            return true;
        });
        navigation.setOnItemReselectedListener(item -> EventBus.getDefault().post(new ScrollToTopEvent()));
        EventBus.getDefault().register(this);
        loadSavedPages();
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            homeFragment = (HomeFragment) fm.findFragmentByTag(TabOrderType.HOME.name());
            magazineFragment = (MagazineFragment) fm.findFragmentByTag(TabOrderType.MAGAZINES.name());
            couponFragment = (VectorFragment) fm.findFragmentByTag(TabOrderType.COUPONS.name());
            settingsFragment = (SettingsFragment) fm.findFragmentByTag(TabOrderType.SETTINGS.name());
        }
        tabItems.addAll(buildTabItems());
        new TaskRunnable(0, this, tabItems).run();
        // A user not logged in is offered the account of the app that the device holds.
        if (savedInstanceState == null && !AppGlobals.state.appState.accountState.loggedIn
                && !AccountRepository.getAccountList(this).isEmpty()) {
            new MbidLoginBottomSheetDialog().show(getSupportFragmentManager(), "MbIdInAppLoginFragment");
        }
        openPush(getIntent());
        InstallTimeHolder.start(this);
        initCommonLib();
        startAdSdk();
        proxy.sendRequest(MbNewsRequest.LAUNCH_SYNC, new LaunchSyncRequest());
        proxy.sendRequest(MbNewsRequest.GET_CLIENT_SETTINGS, new MbNewsRequest());
    }

    /**
     * The common lib: its bridge web view (CommonLibBridge.webView), on the screen but of no size, so that what the app posts to it
     * runs; the bridge of its commands (EventBridge.instance), the listener of its IAAs and of the app's own links
     * (CommonLibBridge.iaaListener), its config and its page. The page's "ready" and "setupFinish" run ResultHandler 0.
     */
    private void initCommonLib() {
        ResultHandler callback = new ResultHandler(0);
        CommonLibBridge.webView = new JsBridgeWebView(this, callback);
        addContentView(CommonLibBridge.webView, new ViewGroup.LayoutParams(0, 0));
        EventBridge.instance = new EventBridge(this, callback);
        CommonLibBridge.iaaListener = new UrlOverrideClient(0);
        new FetchConfigCoroutine(this, callback).start();
        CommonLibBridge.webView.loadUrl(Client.atDevServer("https://api.service.example/prod/client/page.html"));
    }

    /** AppLovin MAX starts once, with the first main screen; once it is up the feed's native ad unit loads. */
    private void startAdSdk() {
        if (AppLovinHolder.instance.context == null) {
            AppLovinHolder.instance.context = getApplicationContext();
            AppLovinSdk.initializeSdk(getApplicationContext(), new SwitchingCallback(0));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openPush(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClientProxy.instance((MbNewsApplication) getApplication()).removeProxyListener(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (app.news.AppGlobals.mainActivity == this) {
            app.news.AppGlobals.mainActivity = null;
        }
    }

    /**
     * Shows a tab's fragment and hides the others; pages opened on top of the tabs close first.
     */
    public void showFragment(MbNewsBaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = fm.beginTransaction();
        String tag = null;
        for (TabMenuItem item : tabItems) {
            Fragment tab = fragmentOf(item.getItemId());
            if (tab == fragment) {
                tag = item.getTabOrder().getType().name();
            } else if (tab != null && tab.isAdded()) {
                transaction.hide(tab);
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_container, fragment, tag);
        }
        transaction.commitAllowingStateLoss();
        AppGlobals.state.appState.homeSettingsState.tab = fragment.getPageType();
    }

    private MbNewsBaseFragment fragmentOf(int itemId) {
        for (TabMenuItem item : tabItems) {
            if (item.getItemId() == itemId) {
                switch (item.getTabOrder().getType()) {
                    case HOME:
                        return homeFragment;
                    case MAGAZINES:
                        return magazineFragment;
                    case COUPONS:
                        return couponFragment;
                    default:
                        return settingsFragment;
                }
            }
        }
        return null;
    }

    /**
     * Home first, opened by default; magazines of the vector the magazine settings name (else the default source);
     * coupons only when the coupon settings name a vector; settings last.
     */
    private List<TabMenuItem> buildTabItems() {
        List<TabMenuItem> items = new ArrayList<>();
        items.add(new TabMenuItem(R.id.tab_home, getString(R.string.tab_home), R.drawable.ic_tab_home,
                new TabMenuItem.TabOrder(TabOrderType.HOME, true), new TabMenuItem.Vector("")));
        JsonObject magazines = settingsOf("sp-key-magazine-settings");
        items.add(new TabMenuItem(R.id.tab_magazines, nameOf(magazines, R.string.tab_magazines), R.drawable.ic_tab_magazines,
                new TabMenuItem.TabOrder(TabOrderType.MAGAZINES, false), new TabMenuItem.Vector(vectorIdOf(magazines))));
        JsonObject coupons = settingsOf("sp-key-coupon-settings");
        if (!vectorIdOf(coupons).isEmpty()) {
            items.add(new TabMenuItem(R.id.tab_coupons, nameOf(coupons, R.string.tab_coupons), R.drawable.ic_tab_coupons,
                    new TabMenuItem.TabOrder(TabOrderType.COUPONS, false), new TabMenuItem.Vector(vectorIdOf(coupons))));
        }
        items.add(new TabMenuItem(R.id.tab_settings, getString(R.string.tab_settings), R.drawable.ic_tab_settings,
                new TabMenuItem.TabOrder(TabOrderType.SETTINGS, false), new TabMenuItem.Vector("")));
        return items;
    }

    /** A tab's settings ({vectorId, name}) saved under key, or null. */
    private JsonObject settingsOf(String key) {
        String json = AppGlobals.state.preferences.getString(key, "");
        try {
            return json.isEmpty() ? null : JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String vectorIdOf(JsonObject settings) {
        return settings != null && settings.has("vectorId") ? settings.get("vectorId").getAsString() : "";
    }

    private String nameOf(JsonObject settings, int defaultName) {
        return settings != null && settings.has("name") ? settings.get("name").getAsString() : getString(defaultName);
    }

    /** The user's own order of the home pages, kept by the tab preferences dialog. */
    private void loadSavedPages() {
        HomeSettingsStore store = AppGlobals.state.appState.homeSettingsState;
        String json = AppGlobals.state.preferences.getString("sp-key-home-pages", "");
        if (store.pages == null && !json.isEmpty()) {
            store.pages = new Gson().fromJson(json, new TypeToken<List<HomeSettings.Page>>() {
            }.getType());
        }
    }

    /**
     * Opened from a notification (TaskRunnable kind 8, or a OneSignal tap): the push is marked read and its scheme
     * followed; a web link opens in the in-app browser, as from the push center.
     */
    private void openPush(Intent intent) {
        String pushJson = intent.getStringExtra("intent-param-remote-push");
        Push push = pushJson != null ? new Gson().fromJson(pushJson, Push.class) : null;
        if (push != null) {
            AppGlobals.state.executor.execute(new TaskRunnable(7, this, push.pushId));
        }
        String scheme = intent.getStringExtra("intent-param-scheme");
        if (scheme != null && !scheme.isEmpty() && !SchemeHandler.handleScheme(this, scheme)
                && (scheme.startsWith("http://") || scheme.startsWith("https://"))) {
            WebDialogFragment.newInstance(push != null ? push.title : "", scheme).show(getSupportFragmentManager(), "InAppWeb");
        }
    }

    private void startOnboarding() {
        startActivity(new Intent(this, OnboardingActivity.class));
        finish();
    }

    @Override
    public void onResponseError(int requestType, int code, String msg) {
        if (requestType == MbNewsRequest.GET_CLIENT_SETTINGS && !AppGlobals.state.appState.onboardingFinished) {
            startOnboarding();
        }
    }

    @Override
    public void onGetClientSettingsResponse(GetClientSettingsResponse response) {
        JsonObject settings = response.getClientSettings;
        if (settings != null) {
            storeClientSettings(settings);
        }
        if (!AppGlobals.state.appState.onboardingFinished) {
            startOnboarding();
            return;
        }
        showSubscribePromote();
        if (settings != null && settings.has("home")) {
            AppGlobals.state.appState.homeSettingsState.homeSettings = new Gson().fromJson(settings.get("home"), HomeSettings.class);
            EventBus.getDefault().post(new PagesChangedEvent());
        }
        if (settings != null && settings.has("newsSource")) {
            AppGlobals.state.appState.homeSettingsState.newsSourceSettings = new Gson().fromJson(settings, NewsSourceSettings.class);
        }
    }

    /**
     * The client settings' parts, each stored where its reader looks: the onboarding pages, the login pages' look,
     * the e-mail domains refused, the magazine and coupon tabs (read at the next start), the magazine promotion; the
     * values NewsUtils.getSetting reads; the age after which an access token is refreshed (ms).
     */
    private void storeClientSettings(JsonObject settings) {
        SharedPreferences.Editor editor = AppGlobals.state.preferences.edit();
        for (String[] part : SETTINGS_PREFERENCES) {
            if (settings.has(part[0])) {
                editor.putString(part[1], settings.get(part[0]).toString());
            } else {
                editor.remove(part[1]);
            }
        }
        if (settings.has("refreshAccessTokenThreshold")) {
            editor.putLong("refresh-accesstoken-threshold", settings.get("refreshAccessTokenThreshold").getAsLong());
        }
        editor.apply();
        if (settings.has("settings")) {
            try {
                JSONObject values = new JSONObject(settings.get("settings").toString());
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    NewsUtils.INSTANCE.putSetting(values.get(key), key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static final String[][] SETTINGS_PREFERENCES = {
            {"intro", "sp-key-intro-settings"}, {"onboarding", "sp-key-onboarding-settings"},
            {"login", NewsSourceConstants.LOGIN_SETTINGS_KEY}, {"ems", "sp-key-ems-settings"},
            {"magazine", "sp-key-magazine-settings"}, {"coupon", "sp-key-coupon-settings"},
            {"magazineSubscribePromote", "sp-key-magazine-subscribe-promote-config"}};

    /** A promotion of a version above the one shown last opens over the tabs; its page stores the version. */
    private void showSubscribePromote() {
        String json = AppGlobals.state.preferences.getString("sp-key-magazine-subscribe-promote-config", "");
        if (json.isEmpty()) {
            return;
        }
        MagazineSubscribePromoteConfig config = new Gson().fromJson(json, MagazineSubscribePromoteConfig.class);
        if (config.getVersion() > AppGlobals.state.preferences.getInt("sp-key-magazine-subscribe-promote-version", 0)) {
            EventBus.getDefault().post(new DialogShowEvent(new SubscribePromoteFragment(config.getVectorId(), "subscribePromote")));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DialogShowEvent event) {
        Fragment fragment = event.fragment;
        FragmentManager fm = getSupportFragmentManager();
        if (fm.isStateSaved()) {
            return;
        }
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).show(fm, fragment.getClass().getSimpleName());
        } else {
            fm.beginTransaction().add(R.id.main_container, fragment).addToBackStack(null).commit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeStatusBarEvent event) {
        Window window = getWindow();
        window.setStatusBarColor(event.colorRes != 0 ? ContextCompat.getColor(this, event.colorRes) : event.color);
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(event.lightStatusBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
