package com.drasaren.news.viewmodal

import app.callbacks.AppGlobals
import app.events.LikeChangedEvent
import app.news.NewsUtils
import app.news.SocialUtils
import app.reward.RewardStateEvent
import app.summary.CommentCountRelay
import app.summary.CommentErrorRelay
import app.summary.CommentFirstItemRelay
import app.summary.CommentStatusRelay
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.drasaren.news.MbNewsApplication
import com.drasaren.news.protocal.ClientProxy
import com.drasaren.news.protocal.ClientProxyListener
import com.drasaren.news.protocal.model.CommentReplyVectorItem
import com.drasaren.news.protocal.model.CommentVectorItem
import com.drasaren.news.protocal.model.GameCenterRewardState
import com.drasaren.news.protocal.model.SocialBlockList
import com.drasaren.news.protocal.request.MbNewsRequest
import com.drasaren.news.protocal.request.SocialCommentRequest
import com.drasaren.news.protocal.response.MbIdUserProfile
import com.drasaren.news.protocal.response.MbNewsResponse
import com.drasaren.news.protocal.response.PostCommentResponse
import com.drasaren.news.protocal.response.ResponseMsg
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The comment streams of one screen: the comment sheet, the article, the profile sheet or the login sheet. A social
 * request names the fragment it is for (SocialCommentRequest.fragment); its answer is turned into comment items and
 * set on that fragment's CommentViewModal, on the main thread. The comment sheet's streams are listed with the
 * index of the CommentFragmentObserver that reads them.
 */
class CommentViewModal : ViewModel() {

    /** 0: a comment or reply (804, 805) was refused: an item carrying the answer as its error; null with no answer. */
    val refusedPost = MutableLiveData<CommentVectorItem?>()

    /** 1: a further page of the thread (800 with a cursor); null when it failed. */
    val threadNextPage = MutableLiveData<List<CommentVectorItem>?>()

    /**
     * 2: the thread's first page (800): its comments, or one item without content when it has none, or one item
     * carrying the error; null with no answer. Every item carries the thread's counts.
     */
    val threadFirstPage = MutableLiveData<List<CommentVectorItem>?>()

    /**
     * 3: a comment's replies (801), on the sheet's own item; or the reply just posted (805): the comment itself while
     * its replies are hidden, else a copy of it holding only the new reply.
     */
    val commentReplies = MutableLiveData<CommentVectorItem?>()

    /** 4: a comment liked or unliked (806, 807): its id and like count. */
    val likedComment = MutableLiveData<CommentVectorItem?>()

    /** 5: a reply liked or unliked: its id and like count. */
    val likedReply = MutableLiveData<CommentReplyVectorItem?>()

    /** 6: the thread changed (a comment posted, the thread liked or unliked), so the sheet loads it again. */
    val threadChanged = MutableLiveData<Boolean>()

    /** 10: the game center's reward state, as GameCenterRewardManager publishes it. */
    val rewardData = MutableLiveData<GameCenterRewardState>()

    /** Whether the last like request of a comment or reply liked it (806) or unliked it (807). */
    val isLiked = MutableLiveData<Boolean>()

    /** The user's MB ID profile (811), or null with no answer. */
    val userProfileResult = MutableLiveData<MbIdUserProfile?>()

    /** The answer to a profile update (812), or null with no answer. */
    val profileUpdateResult = MutableLiveData<MbIdUserProfile?>()

    /** After a profile request (811): whether the profile has both a handle and a display name. */
    val resultLiveData = MutableLiveData<Result<Boolean>>()

    /** When the comment sheet last closed (ms): the article counts its comments again. */
    val notifyTime = MutableLiveData<Long>()

    /** The article's comment was answered (804): true when it was posted. */
    val sendComment = MutableLiveData<Boolean>()

    /** A reply was answered (805): true when it was posted. */
    val receiveReplyApi = MutableLiveData<Boolean>()

    /** The thread was liked or unliked (806, 807 on "thread:"): true when the server took it. */
    val sendThreadVector = MutableLiveData<Boolean>()

    /** The thread as the article's toolbar counts it (813): its message count, ... */
    val count = MutableLiveData<Any?>()

    /** ... its first item, which carries the thread's counts and like state, ... */
    val firstItem = MutableLiveData<Any?>()

    /** ... and the answer's status, or the error's message. */
    val status = MutableLiveData<Any?>()

    /** The thread's comments as loaded so far: replies (801, 805) are set on these items. */
    private val comments = ArrayList<CommentVectorItem>()

    /** The users met in the thread's pages: uuid to "handle" and "displayName". */
    private val users = HashMap<String, Map<String, String>>()

    init {
        live.add(this)
        ClientProxy.instance(AppGlobals.state.application as MbNewsApplication).registerProxyListener(Companion)
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        live.remove(this)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardStateEvent) {
        rewardData.value = event.rewardState
    }

    /**
     * Forgets the loaded comments and the streams' last values, so that an observer that comes later does not get
     * them again, and stamps notifyTime.
     */
    suspend fun clearCommentsAction() {
        comments.clear()
        users.clear()
        refusedPost.value = null
        threadNextPage.value = null
        threadFirstPage.value = null
        commentReplies.value = null
        likedComment.value = null
        likedReply.value = null
        notifyTime.value = System.currentTimeMillis()
    }

    private fun answer(kind: Int, request: SocialCommentRequest, response: MbNewsResponse) {
        val success = response.isSuccess
        // A thread's first page (800, 813, the thread's like) holds its counts as they are now: the feed cards read
        // them from this cache (SocialUtils) once they hear LikeChangedEvent.
        val threadPage = (response as? PostCommentResponse)?.getCommentThread
        if (success && threadPage?._id != null && request.cursor.isEmpty()) {
            MbNewsApplication.updateCommentResponseCache[threadPage._id] = response as PostCommentResponse
            EventBus.getDefault().post(LikeChangedEvent())
        }
        when (kind) {
            MbNewsRequest.GET_COMMENT_THREAD -> {
                val thread = (response as PostCommentResponse).getCommentThread
                val firstPage = request.cursor.isEmpty()
                if (!success || thread == null) {
                    if (firstPage) threadFirstPage.value = listOf(failed(response)) else threadNextPage.value = null
                    return
                }
                val items = threadItems(thread)
                if (firstPage) {
                    comments.clear()
                    comments.addAll(items)
                    threadFirstPage.value = items
                } else {
                    comments.addAll(items)
                    threadNextPage.value = items
                }
            }
            MbNewsRequest.GET_COMMENT_REPLIES -> {
                val messages = (response as PostCommentResponse).messages
                if (!success || messages == null) {
                    commentReplies.value = failed(response)
                    return
                }
                val parent = comments.firstOrNull { it.commentID == request.msgId } ?: CommentVectorItem().apply {
                    commentID = request.msgId
                }
                parent.replies = ArrayList(messages.map { reply(it) })
                parent.replyCount = messages.size
                commentReplies.value = parent
            }
            MbNewsRequest.POST_COMMENT -> {
                if (success) threadChanged.value = true else refusedPost.value = failed(response)
                sendComment.value = success
            }
            MbNewsRequest.POST_COMMENT_REPLY -> {
                val posted = (response as PostCommentResponse).comment
                val parent = comments.firstOrNull { it.commentID == request.msgId }
                if (!success || posted == null) {
                    refusedPost.value = failed(response)
                } else if (parent == null) {
                    threadChanged.value = true
                } else {
                    val item = reply(posted)
                    parent.replies.add(item)
                    parent.replyCount++
                    commentReplies.value = if (parent.replyVisibleState == 0) parent else CommentVectorItem().apply {
                        commentID = parent.commentID
                        replyCount = parent.replyCount
                        replyVisibleState = parent.replyVisibleState
                        replies.add(item)
                    }
                }
                receiveReplyApi.value = success
            }
            MbNewsRequest.LIKE_COMMENT, MbNewsRequest.LIKE_COMMENT_CANCEL -> {
                if (request.msgId.startsWith("thread:")) {
                    if (success) threadChanged.value = true
                    sendThreadVector.value = success
                    return
                }
                isLiked.value = kind == MbNewsRequest.LIKE_COMMENT
                val liked = (response as PostCommentResponse).comment
                val isComment = comments.any { it.commentID == request.msgId }
                if (!success || liked == null) {
                    if (isComment) likedComment.value = failed(response) else likedReply.value = null
                } else if (liked.replyTo.isNullOrEmpty()) {
                    likedComment.value = CommentVectorItem().apply {
                        commentID = liked._id
                        commentLikeCount = liked.likeCount
                    }
                } else {
                    likedReply.value = reply(liked)
                }
            }
            MbNewsRequest.GET_MBID_USER_PROFILE -> {
                val profile = response as MbIdUserProfile
                userProfileResult.value = profile
                resultLiveData.value = if (success) {
                    Result.success(!profile.handle.isNullOrEmpty() && !profile.displayName.isNullOrEmpty())
                } else {
                    Result.failure(IllegalStateException(profile.message))
                }
            }
            MbNewsRequest.UPDATE_MBID_USER_PROFILE -> profileUpdateResult.value = response as MbIdUserProfile
            MbNewsRequest.GET_COMMENT_THREAD_NOTIFY -> {
                val thread = (response as PostCommentResponse).getCommentThread
                if (!success || thread == null) {
                    CommentErrorRelay(this, ref(response.message)).post()
                    return
                }
                val items = threadItems(thread)
                CommentFirstItemRelay(this, ref(items)).post()
                CommentCountRelay(this, ref(items[0].messageCount)).post()
                CommentStatusRelay(this, ref(response.status)).post()
            }
        }
    }

    /** What a failure with no answer means on each stream. */
    private fun noAnswer(kind: Int, message: String?) {
        when (kind) {
            MbNewsRequest.GET_COMMENT_THREAD -> threadFirstPage.value = null
            MbNewsRequest.GET_COMMENT_REPLIES -> commentReplies.value = null
            MbNewsRequest.POST_COMMENT -> {
                refusedPost.value = null
                sendComment.value = false
            }
            MbNewsRequest.POST_COMMENT_REPLY -> {
                refusedPost.value = null
                receiveReplyApi.value = false
            }
            MbNewsRequest.GET_MBID_USER_PROFILE -> {
                userProfileResult.value = null
                resultLiveData.value = Result.failure(IllegalStateException(message))
            }
            MbNewsRequest.UPDATE_MBID_USER_PROFILE -> profileUpdateResult.value = null
            MbNewsRequest.GET_COMMENT_THREAD_NOTIFY -> CommentErrorRelay(this, ref(message)).post()
        }
    }

    /** A page's comments, each carrying the thread's counts; one item without content when the page has none. */
    private fun threadItems(thread: PostCommentResponse.CommentThread): ArrayList<CommentVectorItem> {
        thread.users?.let { users.putAll(it) }
        val meta = thread.meta ?: emptyMap()
        val items = ArrayList((thread.messages ?: emptyList()).map { comment(it) })
        if (items.isEmpty()) items.add(CommentVectorItem())
        for (item in items) {
            item.threadId = thread._id ?: ""
            item.users = thread.users
            item.commentCount = number(meta["commentCount"])
            item.messageCount = number(meta["messageCount"])
            item.threadLikeCount = number(meta["likeCount"])
            item.userLikeThread = meta["userLikeThread"] == true
            item.nextCursor = thread.nextCursor
        }
        return items
    }

    private fun comment(msg: ResponseMsg) = CommentVectorItem().apply {
        commentID = msg._id ?: ""
        replyCount = msg.replyCount
        fill(this, msg)
    }

    private fun reply(msg: ResponseMsg) = CommentReplyVectorItem().apply {
        replyCommentID = msg._id ?: ""
        replyTo = msg.replyTo ?: ""
        atUuid = msg.atUuid
        // The reply's text tags the user by handle ("@handle "), so that is the name to find in it.
        atUuidDisplayName = users[msg.atUuid]?.get("handle") ?: ""
        fill(this, msg)
    }

    private fun fill(item: com.drasaren.news.protocal.model.CommentMessageItem, msg: ResponseMsg) {
        item.uuid = msg.uuid ?: ""
        item.content = msg.content ?: ""
        item.displayName = users[msg.uuid]?.get("displayName") ?: ""
        item.handleName = users[msg.uuid]?.get("handle") ?: ""
        item.showCreateTime = since(msg.created)
        item.commentLikeCount = msg.likeCount
        item.likeStatus = msg.userLike
        item.isBlock = SocialUtils.isBlockedByList(blockList(), msg)
    }

    private fun blockList(): SocialBlockList = NewsUtils.getSocialBlockList(AppGlobals.state.application)

    companion object : ClientProxyListener {
        /** The CommentViewModals not yet cleared. */
        private val live = LinkedHashSet<CommentViewModal>()

        override fun onMbNewsResponse(requestType: Int, request: Any?, response: MbNewsResponse?) {
            if (request !is SocialCommentRequest || response == null) return
            val fragment = try {
                request.fragment
            } catch (e: UninitializedPropertyAccessException) {
                return
            }
            // A fragment that has gone keeps no streams: its answer is dropped.
            if (!fragment.isAdded) return
            ViewModelProvider(fragment).get(CommentViewModal::class.java).answer(requestType, request, response)
        }

        /** An error carries no request, so every screen's streams of that kind hear it. */
        override fun onResponseError(requestType: Int, code: Int, msg: String?) {
            for (model in ArrayList(live)) model.noAnswer(requestType, msg)
        }

        private fun failed(response: MbNewsResponse) = CommentVectorItem().apply { error = response }

        private fun number(value: Any?): Double = value?.toString()?.toDoubleOrNull() ?: 0.0

        private fun ref(value: Any?) = Ref.ObjectRef<Any?>().apply { element = value }

        /** "last" within a minute, then minutes, hours, days, months and years: "5.min", "3.h", "2.d", "4.mon", "1.y". */
        private fun since(created: Long): String {
            val minutes = (System.currentTimeMillis() / 1000 - created) / 60
            return when {
                minutes < 1 -> "last"
                minutes < 60 -> "$minutes.min"
                minutes < 60 * 24 -> "${minutes / 60}.h"
                minutes < 60 * 24 * 30 -> "${minutes / (60 * 24)}.d"
                minutes < 60 * 24 * 365 -> "${minutes / (60 * 24 * 30)}.mon"
                else -> "${minutes / (60 * 24 * 365)}.y"
            }
        }
    }

    /** Makes the activity-scoped CommentViewModal that the comment sheet clears when it closes. */
    class CommentViewModalFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = CommentViewModal() as T
    }
}
