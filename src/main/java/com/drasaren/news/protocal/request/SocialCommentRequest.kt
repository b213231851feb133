/*
 * Describes one social-comment call and builds the common parameters that every such call sends.
 * The companion holds the function names passed as "funcs". It also has two builders that emit the
 * same fixed app fields, profile fields and account id, one as a map and one as a "service?" query
 * string. Both builders read the shared AppGlobals.state and may write the account id back into
 * it. Instances carry per-call fields, and which ones are filled depends on the constructor used.
 */
package com.drasaren.news.protocal.request

import android.util.ArrayMap
import androidx.fragment.app.Fragment
import app.callbacks.AppGlobals

class SocialCommentRequest {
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

        /**
         * Keys and values mirror getBasicQueryString, so change both together.
         */
        fun getBasicQueryMap(function: String): Map<String, Any> {
            val queries = ArrayMap<String, Any>()
            queries["mobile"] = 2
            queries["appId"] = "com.drasaren.android.news_us"
            queries["appVer"] = 302
            val holder = AppGlobals.state
            holder.appState.apply {
                queries["uuid"] = profile.uuid
                queries["groupId"] = profile.groupId
                queries["firstLaunch"] = profile.firstLaunch
                queries["locale"] = profile.locale
                queries["deviceId"] = profile.deviceId
            }
            queries["funcs"] = function
            queries["type"] = "news"

            // Fall back to the stored MB ID when no account id is cached yet
            queries["accountId"] = holder.appState.accountState.accountId!!.ifEmpty {
                holder.preferences.run {
                    val mbId = "${getString("sp-key-mb-id", "")}"
                    holder.appState.accountState.accountId = mbId
                    mbId
                }
            }

            return queries
        }

        fun getBasicQueryString(function: String): String {
            val holder = AppGlobals.state
            // Same fields in the same order as getBasicQueryMap, prefixed with the "service" path.
            var queryString = "service?mobile=2&appId=com.drasaren.android.news_us&appVer=302"
            holder.appState.apply {
                queryString += "&uuid=${profile.uuid}&groupId=${profile.groupId}&firstLaunch=${profile.firstLaunch}&locale=${profile.locale}&deviceId=${profile.deviceId}"
            }
            queryString += "&funcs=$function&type=news"

            // Fall back to the stored MB ID when no account id is cached yet
            queryString += "&accountId=" + holder.appState.accountState.accountId!!.ifEmpty {
                holder.preferences.run {
                    val mbId = "${getString("sp-key-mb-id", "")}"
                    holder.appState.accountState.accountId = mbId
                    mbId
                }
            }

            return queryString
        }
    }


    var function: String
    /**
     * The constructor without a fragment argument leaves this unset, and reading it after that
     * constructor throws UninitializedPropertyAccessException.
     */
    lateinit var fragment: Fragment
    var newsID: String = ""
    var email: String = ""
    var msgId: String = ""
    /**
     * Has no default; every constructor assigns it, from either userId or mbid.
     */
    var userId: String
    var content: String = ""
    var handle: String = ""
    var displayName: String = ""
    var cursor: String = ""
    var reportReason: String = ""

    constructor(function: String, newsID: String, msgId: String, userId: String, content: String, fragment: Fragment) {
        this.function = function
        this.newsID = newsID
        this.msgId = msgId
        this.userId = userId
        this.content = content
        this.fragment = fragment
    }

    /**
     * The only constructor that sets cursor; with the others it stays empty.
     */
    constructor(function: String, newsID: String, msgId: String, userId: String, content: String, cursor: String, fragment: Fragment) {
        this.function = function
        this.newsID = newsID
        this.msgId = msgId
        this.userId = userId
        this.content = content
        this.cursor = cursor
        this.fragment = fragment
    }

    /**
     * Fills only email and userId; newsID, msgId, content and cursor stay empty.
     */
    constructor(function: String, email: String, mbid: String, fragment: Fragment) {
        this.function = function
        this.email = email
        this.userId = mbid
        this.fragment = fragment
    }

    /**
     * Same as the previous constructor but leaves fragment uninitialized.
     */
    constructor(function: String, email: String, mbid: String) {
        this.function = function
        this.email = email
        this.userId = mbid
    }
}
