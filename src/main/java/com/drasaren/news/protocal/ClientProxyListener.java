package com.drasaren.news.protocal;

import com.drasaren.news.protocal.response.GetChannelResponse;
import com.drasaren.news.protocal.response.GetClientSettingsResponse;
import com.drasaren.news.protocal.response.GetMagazineResponse;
import com.drasaren.news.protocal.response.GetMagazineSourceResponse;
import com.drasaren.news.protocal.response.GetSectionResponse;
import com.drasaren.news.protocal.response.GetVectorResponse;
import com.drasaren.news.protocal.response.MbNewsResponse;

/**
 * Receives ClientProxy's results on the main thread. A request that names its listener (MbNewsRequest.getListener)
 * is answered to that listener alone; any other to every registered one.
 */
public interface ClientProxyListener {
    /** 2 */
    default void onGetClientSettingsResponse(GetClientSettingsResponse response) {
    }

    /** 11 */
    default void onGetChannelResponse(GetChannelResponse response) {
    }

    /** 14 */
    default void onGetMagazineSourceResponse(GetMagazineSourceResponse response) {
    }

    /** 12 */
    default void onGetSectionResponse(GetSectionResponse response) {
    }

    /** 13 */
    default void onGetMagazineResponse(GetMagazineResponse response) {
    }

    /** 10 */
    default void onGetVectorResponse(GetVectorResponse response) {
    }

    /** After 900 to 903 have updated the game center state. */
    default void onGameCenterPlayerStatusUpdate() {
    }

    /**
     * Every other kind's answer, with the request it answers: 1, 3, 4, 100 to 104, 800 to 813 (PostCommentResponse,
     * MbIdUserProfile for 101, 103, 811 and 812), 900 to 905 (GameCenterRecordResponse).
     */
    default void onMbNewsResponse(int requestType, Object request, MbNewsResponse response) {
    }

    /** code: the HTTP status of an error answer, or ClientProxy.NO_ANSWER when none came. */
    default void onResponseError(int requestType, int code, String msg) {
    }
}
