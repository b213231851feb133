/*
 * Handles the result of one user action, either a reply reward response or a like button toggle,
 * picking a branch by kind. The reward branch posts a SocialRewardResult through
 * GameCenterRewardManager and, on success, logs an analytics event with the news and comment ids.
 * The two like branches follow one order: fill the holder's params, set its eventName, drop the
 * thread's updateCommentResponseCache entry, store a UserLikeActionCache under the thread id, post
 * LikeChangedEvent, then send LIKE_COMMENT or LIKE_COMMENT_CANCEL through ClientProxy. They differ
 * in holder and item types and in which fields give the news id.
 */
package app.reward2

import app.callbacks.AppGlobals
import app.events.LikeChangedEvent
import app.news.NewsUtils
import android.util.ArrayMap
import android.util.Log
import com.drasaren.news.MbNewsApplication
import com.drasaren.news.protocal.ClientProxy
import com.drasaren.news.protocal.model.GameCenterRewardState
import com.drasaren.news.protocal.model.MagazineVectorItem
import com.drasaren.news.protocal.model.MediaVectorItem
import com.drasaren.news.protocal.model.UserLikeActionCache
import com.drasaren.news.protocal.request.MbNewsRequest
import com.drasaren.news.protocal.request.SocialCommentLikeRequest
import com.drasaren.news.protocal.response.GameCenterRecordResponse
import com.drasaren.news.ui.social.CommentCounter
import com.drasaren.news.ui.vector.view.holder.MagazineListViewHolder
import com.drasaren.news.ui.vector.view.holder.MediaViewHolder
import org.greenrobot.eventbus.EventBus

/**
 * Callback whose behaviour is chosen by kind: 0 handles a reply reward response, 1 a like toggle on
 * a magazine item, any other value a like toggle on a media item. first and second are cast per
 * branch, so their runtime types must match the kind or invoke throws ClassCastException.
 */
class RewardAndLikeHandler(val kind: Int, val first: Any, val second: Any) :
    Function1<Any, Unit> {
    override fun invoke(obj: Any) {
        val state = AppGlobals.state
        when (kind) {
            0 -> {
                val gameCenterRecordResponse = obj as GameCenterRecordResponse

                Log.v("sam_debug", "GameCenterRewardManager getReplyReward ")
                Log.v("sam_debug", "GameCenterRewardManager ${state.appState.gameCenterState.summary}")
                // Only a SUCCESS status reads gems, and result is force-unwrapped, so a successful
                // response must carry a non-null result; this branch posts 43 where the comment
                // reward in ResultCallbacks posts 41.
                if (gameCenterRecordResponse.status == GameCenterRewardManager.successStatus) {
                    val success = gameCenterRecordResponse.status == GameCenterRewardManager.successStatus
                    val gems = gameCenterRecordResponse.result!!.gems
                    GameCenterRewardManager.postRewardState(
                        GameCenterRewardState.SocialRewardResult(
                            success, 43, gems,
                            5000L
                        )
                    )
                    val logGameCenterUserName = state.appState.gameCenterState.username
                    // mbId is cast to String, so a null mbId throws here, after the reward state
                    // is already posted.
                    val logMbid = state.appState.accountState.mbId as String
                    // In this branch first carries the news id and second the comment id, both as
                    // String.
                    val newsID = first as String
                    val logCommentId = second as String
                    Log.v(
                        "Analytic",
                        "logRewardReply $logGameCenterUserName $newsID $logCommentId $logMbid"
                    )
                    // An empty mbid is logged as the text "null": mbId "" gives mbid = "null",
                    // while "abc" stays "abc".
                    val mbid = if (logMbid.isEmpty()) "null" else logMbid
                    val params = ArrayMap<String, String>()
                    params["gcUsername"] = logGameCenterUserName
                    params["newsId"] = newsID
                    params["commentId"] = logCommentId
                    params["mbid"] = mbid
                    NewsUtils.logAnalyticsEvent(
                        null, "gameRewardReply", params
                    )
                } else {
                    // Any other status posts success false with gems 0, and no analytics event is
                    // logged.
                    val success = gameCenterRecordResponse.status == GameCenterRewardManager.successStatus
                    GameCenterRewardManager.postRewardState(GameCenterRewardState.SocialRewardResult(success, 43, 0, 5000L))
                }
            }
            // Like toggle: obj is the new liked state, first the MagazineListViewHolder, second the
            // MagazineVectorItem.
            1 -> {
                val liked = obj as Boolean
                val magazineListViewHolder = first as MagazineListViewHolder
                Log.v("MediaViewHolder", "setOnLikeClickListener $liked")
                val params = magazineListViewHolder.params
                // These writes go into the holder's own params map; getString falls back to ""
                // when the preference is missing.
                params["handle"] =
                    state.preferences.getString(
                        "sp-key-user-handle",
                        ""
                    )
                val magazineVectorItem = second as MagazineVectorItem
                // A magazine item takes its news id from comment.src.news, while the cache entry
                // below takes its URL from actionURL.
                params["newsId"] = magazineVectorItem.comment.src.news
                params["mbid"] = state.preferences.getString("sp-key-mb-id", "")
                params["from"] = MbNewsApplication.fromSource
                val commentCounter = magazineListViewHolder.binding.commentCounter
                var userLikeActionCache: UserLikeActionCache
                if (liked) {
                    magazineListViewHolder.eventName = "likeNews"
                    // threadId keys both caches, so a later like or unlike on the same thread
                    // replaces this entry.
                    val threadId = magazineVectorItem.comment.threadId

                    userLikeActionCache = UserLikeActionCache(
                        magazineVectorItem.actionURL, commentCounter.likeCount,
                        commentCounter.likeCommentCount, true
                    )
                    // Any cached comment response for the thread is dropped before the new like
                    // state is stored; the containsKey check only guards the removal.
                    if (MbNewsApplication.updateCommentResponseCache.containsKey(threadId)) {
                        MbNewsApplication.updateCommentResponseCache.remove(threadId)
                    }
                    MbNewsApplication.userLikeActionCache.put(threadId, userLikeActionCache)
                    // LikeChangedEvent is posted before the request is sent, so listeners read the
                    // new state from userLikeActionCache alone.
                    EventBus.getDefault().post(LikeChangedEvent())
                    ClientProxy.instance(state.application as MbNewsApplication).sendRequest(
                        MbNewsRequest.LIKE_COMMENT,
                        SocialCommentLikeRequest(
                            SocialCommentLikeRequest.LIKE_COMMENT, magazineVectorItem.comment.src.news,
                            "thread:" + magazineVectorItem.comment.threadId, "", ""
                        )
                    )
                    // This return keeps the liked path from running the unlike steps below.
                    return
                }
                magazineListViewHolder.eventName = "cancelLikeNews"
                val threadId = magazineVectorItem.comment.threadId

                userLikeActionCache = UserLikeActionCache(
                    magazineVectorItem.actionURL, commentCounter.likeCount,
                    commentCounter.likeCommentCount, false
                )
                if (MbNewsApplication.updateCommentResponseCache.containsKey(threadId)) {
                    MbNewsApplication.updateCommentResponseCache.remove(threadId)
                }
                MbNewsApplication.userLikeActionCache.put(threadId, userLikeActionCache)
                EventBus.getDefault().post(LikeChangedEvent())
                // The cancel request carries the same SocialCommentLikeRequest.LIKE_COMMENT action
                // and thread id as a like; only the request type LIKE_COMMENT_CANCEL sets them
                // apart.
                ClientProxy.instance(state.application as MbNewsApplication).sendRequest(
                    MbNewsRequest.LIKE_COMMENT_CANCEL,
                    SocialCommentLikeRequest(
                        SocialCommentLikeRequest.LIKE_COMMENT, magazineVectorItem.comment.src.news,
                        "thread:" + magazineVectorItem.comment.threadId, "", ""
                    )
                )
            }
            else -> {
                val liked = obj as Boolean
                val mediaViewHolder = first as MediaViewHolder
                Log.v("MediaViewHolder", "setOnLikeClickListener $liked")
                val params = mediaViewHolder.params
                params["handle"] =
                    state.preferences.getString(
                        "sp-key-user-handle",
                        ""
                    )
                val mediaVectorItem = second as MediaVectorItem
                // A media item uses ref as its news id in the params, the cache entry and the
                // request alike.
                params["newsId"] = mediaVectorItem.ref
                params["mbid"] = state.preferences.getString("sp-key-mb-id", "")
                params["from"] = MbNewsApplication.fromSource
                // The counter is read straight from the holder, not from a binding as in the
                // magazine branch; its likeCount and likeCommentCount are copied into the cache as
                // they stand at the click.
                val commentCounter: CommentCounter = mediaViewHolder.commentCounter
                var userLikeActionCache: UserLikeActionCache
                if (liked) {
                    mediaViewHolder.eventName = "likeNews"
                    val threadId = mediaVectorItem.comment.threadId

                    userLikeActionCache = UserLikeActionCache(
                        mediaVectorItem.ref, commentCounter.likeCount,
                        commentCounter.likeCommentCount, true
                    )
                    if (MbNewsApplication.updateCommentResponseCache.containsKey(threadId)) {
                        MbNewsApplication.updateCommentResponseCache.remove(threadId)
                    }
                    MbNewsApplication.userLikeActionCache.put(threadId, userLikeActionCache)
                    EventBus.getDefault().post(LikeChangedEvent())
                    ClientProxy.instance(state.application as MbNewsApplication)
                        .sendRequest(
                            MbNewsRequest.LIKE_COMMENT,
                            SocialCommentLikeRequest(
                                SocialCommentLikeRequest.LIKE_COMMENT, mediaVectorItem.ref,
                                "thread:" + mediaVectorItem.comment.threadId, "", ""
                            )
                        )
                    // This return keeps the liked path from running the unlike steps below.
                    return
                }
                mediaViewHolder.eventName = "cancelLikeNews"
                val threadId = mediaVectorItem.comment.threadId

                userLikeActionCache = UserLikeActionCache(
                    mediaVectorItem.ref, commentCounter.likeCount,
                    commentCounter.likeCommentCount, false
                )
                // As in the magazine branch, the stale comment response goes before the unliked
                // state is stored.
                if (MbNewsApplication.updateCommentResponseCache.containsKey(threadId)) {
                    MbNewsApplication.updateCommentResponseCache.remove(threadId)
                }
                MbNewsApplication.userLikeActionCache.put(threadId, userLikeActionCache)
                EventBus.getDefault().post(LikeChangedEvent())
                // As for magazines, the cancel request differs from a like only in its request
                // type.
                ClientProxy.instance(state.application as MbNewsApplication)
                    .sendRequest(
                        MbNewsRequest.LIKE_COMMENT_CANCEL,
                        SocialCommentLikeRequest(
                            SocialCommentLikeRequest.LIKE_COMMENT, mediaVectorItem.ref,
                            "thread:" + mediaVectorItem.comment.threadId, "", ""
                        )
                    )
            }
        }
    }
}
