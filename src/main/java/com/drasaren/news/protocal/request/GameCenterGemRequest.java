/*
 * Kind 904 sends cookieUid and serialCode on top of the base map. ClientProxy.publish calls
 * callback.onSuccess only when the answer succeeds.
 */
package com.drasaren.news.protocal.request;

import java.util.Map;

/**
 * The game center's gem reward for reading (904); callback hears of its success.
 */
public class GameCenterGemRequest extends MbNewsRequest {
    public interface RequestCallback {
        void onSuccess();
    }

    public String cookieUid;
    public String serialCode;
    /**
     * Transient, so the callback is left out of serialization and only reaches ClientProxy through
     * the request object.
     */
    public final transient RequestCallback callback;

    public GameCenterGemRequest(String cookieUid, String serialCode, RequestCallback callback) {
        this.cookieUid = cookieUid;
        this.serialCode = serialCode;
        this.callback = callback;
    }

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = super.getMap();
        map.put("cookieUid", cookieUid);
        map.put("serialCode", serialCode);
        return map;
    }
}
