package app.news

import android.content.Context
import android.util.Log
import android.view.Gravity
import app.callbacks.AppGlobals
import app.reward2.SwitchingRunnable
import com.drasaren.news.MbNewsApplication
import com.drasaren.news.R
import com.drasaren.news.protocal.model.MagazineVectorItem
import com.drasaren.news.protocal.model.MediaVectorItem
import com.drasaren.news.protocal.model.SocialBlockList
import com.drasaren.news.protocal.response.ResponseMsg
import com.drasaren.news.ui.dialogs.MessageDialog
import com.drasaren.news.ui.social.CommentCounter

abstract class SocialUtils {
    companion object {
        /**
         * A missing key reads as "", so having no stored id means not logged in. An id without
         * both a handle and a name means not registered.
         */
        fun getLoginState() : LoginState {
            val prefs = AppGlobals.state.preferences
            val userId = prefs.getString("sp-key-mb-id", "")
            val handle = prefs.getString("sp-key-user-handle", "")
            val name = prefs.getString("sp-key-user-name", "")

            return if( userId == "" ) {
                LoginState.USER_NOT_LOGIN
            } else if( handle == "" || name == "" ) {
                LoginState.USER_NOT_REGISTER
            } else
                LoginState.USER_LOGIN
        }

        /**
         * Returns true when the notice dialog is shown and the runnable is handed to its button
         * instead of running here. Returns false once accepted, after running the runnable
         * synchronously.
         */
        fun checkUgcAccept(context: Context, runnable: Runnable?): Boolean {
            val sharedPreferences = AppGlobals.state.preferences

            if (sharedPreferences.getBoolean(NewsSourceConstants.UGC_ACCEPT_KEY, false)) {
                if (runnable != null) {
                    runnable.run()
                }
            } else {
                Log.v("nathan_debug", "SocialUtils isUserUgcAccept create dialog")
                val alert = MessageDialog(
                    context, context.getString(R.string.social_notice_title),
                    context.getString(R.string.intercom_placeholder)
                )
                alert.binding.textMessage.setGravity(Gravity.START)
                alert.setFirstButton(context.getString(R.string.social_notice_knew_btn), SwitchingRunnable(runnable, 16))
                // Back and outside taps cannot close the notice, so its button is the only way
                // out.
                alert.setCancelable(false)
                alert.show()
                return true
            }
            return false
        }

        /**
         * Likes from the local action cache are applied first, then overwritten by the cached
         * response when its thread id matches. Returns true if either cache has an entry for the
         * thread.
         */
        @JvmStatic
        fun updateMagazineCommentCounter(counter: CommentCounter, item: MagazineVectorItem): Boolean {
            val hasOldCache: Boolean
            val userLikeActionCache = MbNewsApplication.userLikeActionCache

            if (userLikeActionCache.containsKey(item.comment.threadId)) {
                hasOldCache = true
                val actionCache = userLikeActionCache[item.comment.threadId]!!
                counter.setLikeCount(actionCache.likeCount, actionCache.userLike)
            } else {
                hasOldCache = false
            }

            val updateCommentResponseCache = MbNewsApplication.updateCommentResponseCache

            if (!updateCommentResponseCache.containsKey(item.comment.threadId)) {
                // With no cached response, the result depends only on the action cache.
                return hasOldCache
            }

            val commentResponse = updateCommentResponseCache[item.comment.threadId]!!
            val meta = commentResponse.getCommentThread!!.meta
            val responseThreadId = commentResponse.getCommentThread!!._id
            var likeCount = item.comment.likeCount
            var messageCount = item.comment.messageCount
            // When the ids match, meta must hold "userLikeThread", or the non-null assertion below
            // throws.
            val userLikeThread = meta?.get("userLikeThread") as Boolean?

            if (responseThreadId == item.comment.threadId) {
                if (meta != null && meta.containsKey("likeCount")) {
                    // Numbers and numeric strings both parse, so 12 or "12" becomes 12.0.
                    likeCount = meta["likeCount"].toString().toDouble()
                }

                if (meta != null && meta.containsKey("commentCount")) {
                    // The count comes from "commentCount" here. The media variant reads
                    // "messageCount".
                    messageCount = meta["commentCount"].toString().toDouble()
                }

                counter.setMessageCount(messageCount!!)
                counter.setLikeCount(likeCount!!, userLikeThread!!)
            }

            // Returns true whenever a response is cached, even when the ids differ and nothing was
            // set.
            return true
        }

        /**
         * Same as the magazine version, except the message count comes from "messageCount".
         */
        @JvmStatic
        fun updateMediaCommentCounter(commentCounter: CommentCounter, item: MediaVectorItem): Boolean {
            val hasOldCache: Boolean
            val userLikeActionCache = MbNewsApplication.userLikeActionCache

            if (userLikeActionCache.containsKey(item.comment.threadId)) {
                hasOldCache = true
                val actionCache = userLikeActionCache[item.comment.threadId]!!
                commentCounter.setLikeCount(actionCache.likeCount, actionCache.userLike)
            } else {
                hasOldCache = false
            }

            val updateCommentResponseCache = MbNewsApplication.updateCommentResponseCache

            if (!updateCommentResponseCache.containsKey(item.comment.threadId)) {
                return hasOldCache
            }

            val commentResponse = updateCommentResponseCache[item.comment.threadId]!!
            val meta = commentResponse.getCommentThread!!.meta
            val responseThreadId = commentResponse.getCommentThread!!._id
            var likeCount = item.comment.likeCount
            var messageCount = item.comment.messageCount
            val userLikeThread = meta?.get("userLikeThread") as Boolean?

            if (responseThreadId == item.comment.threadId) {
                if (meta != null && meta.containsKey("likeCount")) {
                    likeCount = meta["likeCount"].toString().toDouble()
                }

                if (meta != null && meta.containsKey("messageCount")) {
                    messageCount = meta["messageCount"].toString().toDouble()
                }

                commentCounter.setMessageCount(messageCount!!)
                commentCounter.setLikeCount(likeCount!!, userLikeThread!!)
            }

            return true
        }

        fun isBlockedByList(blockList: SocialBlockList, msg: ResponseMsg): Boolean {
            // The prefix is stripped on both sides, so "mbid:abc" matches "abc". Comment ids must
            // match exactly.
            val isBlockUid: Boolean = blockList.users.any({ c -> c.replace("mbid:", "") == msg.uuid.replace("mbid:", "") })
            val isBlockMessage: Boolean = blockList.comments.any({ c -> c == msg._id })

            return isBlockMessage || isBlockUid
        }
    }
}
