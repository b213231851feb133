/*
 * Base for API requests. It defines integer request codes and default app id and version, and
 * getMap builds the common parameters. Subclasses override getMap, call super first and add or
 * replace keys. They may also override getListener to send the answer to one listener.
 */
package com.drasaren.news.protocal.request;

import app.callbacks.AppGlobals;
import app.callbacks.GlobalState;

import android.util.ArrayMap;

import com.drasaren.news.protocal.ClientProxyListener;

import java.util.Map;

public class MbNewsRequest {
    /**
     * Request codes; all values are distinct but not contiguous, and each must stay unique.
     */
    public static final int KIBANA_LOG = 999;
    public static final int LAUNCH_SYNC = 1;
    public static final int GET_CLIENT_SETTINGS = 2;
    public static final int UPDATE_USER_METADATA = 3;
    public static final int UPDATE_USER_LIBRARY = 4;
    public static final int GET_VECTOR = 10;
    public static final int GET_CHANNEL = 11;
    public static final int GET_SECTION = 12;
    public static final int GET_MAGAZINE_LIST = 13;
    public static final int GET_MAGAZINE_SOURCE = 14;
    public static final int GET_SUMMARIZE = 700;
    public static final int GET_COMMENT_THREAD = 800;
    public static final int GET_COMMENT_REPLIES = 801;
    public static final int GET_COMMENT_LIKES = 802;
    public static final int POST_COMMENT = 804;
    public static final int POST_COMMENT_REPLY = 805;
    public static final int LIKE_COMMENT = 806;
    public static final int LIKE_COMMENT_CANCEL = 807;
    public static final int DISLIKE_COMMENT = 808;
    public static final int DISLIKE_COMMENT_CANCEL = 809;
    public static final int REPORT_COMMENT = 810;
    public static final int GET_MBID_USER_PROFILE = 811;
    public static final int UPDATE_MBID_USER_PROFILE = 812;

    public static final int GET_COMMENT_THREAD_NOTIFY = 813;

    public static final int GET_TARGET_USER_MSG = 803;
    public static final int GET_VERIFICATION_CODE = 100;
    public static final int SEND_VERIFICATION_CODE = 101;
    public static final int REGISTER_EMS_CONTACT = 102;
    public static final int MBID_FAST_LOGIN = 103;
    public static final int MBID_USER_LOOKUP = 104;

    public static final int GAME_CENTER_REGISTER = 900;
    public static final int GAME_CENTER_LOGIN = 901;
    public static final int GAME_CENTER_CONNECT = 902;
    public static final int GAME_CENTER_SYNC_STATUS = 903;
    public static final int GAME_CENTER_GEM_REWARD = 904;
    public static final int GAME_CENTER_REWARD_EVENT = 905;

    /**
     * Public and mutable; appVer is sent as the string "302" by getMap.
     */
    public String appId = "com.example.android.news_us";
    public int appVer = 302;

    public MbNewsRequest() {
    }

    /**
     * The listener the answer is for, or null: then every listener registered with ClientProxy hears it.
     */
    public ClientProxyListener getListener() {
        return null;
    }

    public Map<String, Object> getMap() {
        // Raw ArrayMap: value types are mixed, with appVer a String while mobile is the Integer 2.
        ArrayMap map = new ArrayMap();
        map.put("appId", this.appId);
        map.put("appVer", String.valueOf(this.appVer));
        map.put("mobile", 2);
        // AppGlobals.state, its appState and profile must all be non-null.
        GlobalState state = AppGlobals.state;
        // uuid, locale and firstLaunch are read from the global profile on each call.
        map.put("uuid", state.appState.profile.uuid);
        map.put("locale", state.appState.profile.locale);
        map.put("firstLaunch", state.appState.profile.firstLaunch);
        return map;
    }
}
