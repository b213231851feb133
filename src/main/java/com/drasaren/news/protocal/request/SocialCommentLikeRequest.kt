/*
 * Holds a social comment request's function name, news id, message id, user id and content, along
 * with mutable cursor and profile fields, and exposes the function names as constants. The
 * companion builds the common query either as a map or as a service query string, both carrying
 * the same device, profile and account values from AppGlobals state. Each resolves an empty
 * account id from the saved preference and writes it back into account state, so later calls reuse
 * it.
 */
package com.drasaren.news.protocal.request

import app.callbacks.AppGlobals

import android.util.ArrayMap

class SocialCommentLikeRequest(
        var function: String,
        var newsID: String,
        var msgId: String,
        var userId: String,
        var content: String,
) {
    companion object {
        val GET_COMMENT_THREAD = "getCommentThread"
        val GET_COMMENT_REPLIES = "getCommentReplies"
        val GET_COMMENT_LIKES = "getCommentLikes"
        val GET_TARGET_USER_MESSAGES = "getTargetUserMessages"
        val POST_COMMENT = "postComment"
        val POST_COMMENT_REPLY = "postCommentReply"
        val LIKE_COMMENT = "likeComment"
        val DIS_LIKE_COMMENT = "dislikeComment"
        val REPORT_COMMENT = "reportComment"
        val GET_MBID_USER_PROFILE = "getMbIdUserProfile"
        val UPDATE_MBID_USER_PROFILE = "updateMbIdUserProfile"

        fun getBasicQueryMap(function: String): Map<String, Any> {
            val map = ArrayMap<String, Any>()
            map["mobile"] = 2
            map["appId"] = "com.example.newsapp"
            map["appVer"] = 302
            map["uuid"] = AppGlobals.state.appState.profile.uuid
            map["groupId"] = AppGlobals.state.appState.profile.groupId
            map["firstLaunch"] = AppGlobals.state.appState.profile.firstLaunch
            map["locale"] = AppGlobals.state.appState.profile.locale
            map["deviceId"] = AppGlobals.state.appState.profile.deviceId
            map["funcs"] = function
            map["type"] = "news"
            // The !! throws if accountId is null; only an empty string falls back to the stored
            // preference value, which may itself be empty.
            var accountId = AppGlobals.state.appState.accountState.accountId!!
            if (accountId.isEmpty()) {
                accountId = AppGlobals.state.preferences.getString("sp-key-mb-id", "").toString()
                AppGlobals.state.appState.accountState.accountId = accountId
            }
            map["accountId"] = accountId
            return map
        }

        /**
         * Values are interpolated as they stand, so the result looks like
         * service?mobile=2&...&funcs=likeComment&type=news&accountId=<id>, with the same keys and
         * values as getBasicQueryMap, in the same order.
         */
        fun getBasicQueryString(function: String, newsID: String): String {
            var result = "service?mobile=2"
            result += "&appId=com.example.newsapp"
            result += "&appVer=302"
            result += "&uuid=${AppGlobals.state.appState.profile.uuid}"
            result += "&groupId=${AppGlobals.state.appState.profile.groupId}"
            result += "&firstLaunch=${AppGlobals.state.appState.profile.firstLaunch}"
            result += "&locale=${AppGlobals.state.appState.profile.locale}"
            result += "&deviceId=${AppGlobals.state.appState.profile.deviceId}"
            result += "&funcs=${function}"
            result += "&type=news"
            var accountId = AppGlobals.state.appState.accountState.accountId!!
            if (accountId.isEmpty()) {
                accountId = AppGlobals.state.preferences.getString("sp-key-mb-id", "").toString()
                AppGlobals.state.appState.accountState.accountId = accountId
            }
            result += "&accountId=${accountId}"
            return result
        }
    }

    /**
     * Cursor and profile fields default to empty strings and are set after construction.
     */
    var cursor: String = ""
    var email: String = ""
    var handle: String = ""
    var displayName: String = ""
}
