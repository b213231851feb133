/*
 * Applies each value handed to this callback to a CommentFragment's screen. It covers full and
 * paged thread loads, posted replies, comment and reply likes, post errors, input-click analytics,
 * blocked-comment filtering and the reward toast. The kind fixed at construction picks one branch
 * of a single when, so an instance keeps the same role for its whole life. Nothing is returned.
 * Branches write into shared fragment state instead: comments and the adapter's threadComments are
 * replaced or extended, the commentPosted and replyToCommentId flags are read and then reset, and
 * fragment.handler is created lazily on the main looper before delayed tasks are posted on it.
 */
package app.comment

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import app.callbacks.AppGlobals
import app.callbacks.TaskRunnable
import app.text.StringFormatter
import app.news.NewsUtils
import com.drasaren.news.MbNewsApplication
import com.drasaren.news.R
import com.drasaren.news.protocal.ClientProxy
import com.drasaren.news.protocal.model.CommentReplyVectorItem
import com.drasaren.news.protocal.model.CommentVectorItem
import com.drasaren.news.protocal.model.GameCenterRewardState
import com.drasaren.news.protocal.request.MbNewsRequest
import com.drasaren.news.protocal.request.SocialCommentRequest
import com.drasaren.news.ui.dialogs.SocialErrorDialog
import com.drasaren.news.ui.social.CommentFragment
import java.text.NumberFormat

/**
 * One observer type serves many streams. kind selects which payload type is expected, and a
 * mismatched payload fails the cast with ClassCastException.
 */
class CommentFragmentObserver(val fragment: CommentFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        // Read once per call and shared by every branch that needs the application, the
        // preferences or the account and reward state.
        val observableAppState = AppGlobals.state
        when (kind) {
            0 -> {
                // Every branch except kind 1 hides the spinner first, so it disappears whether the
                // payload is an error or data. Here a non-null item must carry an error, because
                // both error reads use !! and throw NullPointerException otherwise.
                val response: CommentVectorItem? = it as CommentVectorItem?
                fragment.loadingProgressBar.visibility = View.GONE
                Log.d("comment_dbg", "[CommentFragment]errorThreadComment observe:$it")
                if (response == null) {
                    // Each dialog is built only while fragment.context is non-null, so a detached
                    // fragment shows nothing and the call simply ends.
                    val updateDialog = fragment.context?.let { cnt ->
                        SocialErrorDialog(
                            context = cnt,
                            message = "server error"
                        )
                    }
                    updateDialog?.show()
                } else {
                    // The server-message dialog is built before the message is inspected and is
                    // discarded when the frequent-post case below applies.
                    val updateDialog = fragment.context?.let { c ->
                        SocialErrorDialog(
                            context = c,
                            message = response.error!!.message
                        )
                    }
                    // The comparison is exact, so any other wording from the server is shown
                    // verbatim rather than as the localized warning.
                    if (response.error!!.message == "The post content is too similar with the previous posts.") {
                        val updateDialogFrequentlyMessage = fragment.context?.let { c ->
                            SocialErrorDialog(
                                context = c,
                                message = c.resources.getString(R.string.social_warning_frequently)
                            )
                        }
                        updateDialogFrequentlyMessage?.show()
                    } else {
                        updateDialog?.show()
                    }
                }
            }
            1 -> {
                // Generic types are erased at runtime, so this cast only checks that the payload
                // is a List; elements of another type fail later, when they are read as
                // CommentVectorItem.
                val response: List<CommentVectorItem>? =
                    it as List<CommentVectorItem>?
                if (response == null) {
                    val updateDialog = fragment.context?.let { cnt ->
                        SocialErrorDialog(
                            context = cnt,
                            message = "server error"
                        )
                    }
                    updateDialog?.show()
                    return
                }
                // An empty page is a silent no-op, with no dialog and no refresh.
                if (response.isNotEmpty()) {
                    // The page is appended to fragment.comments and to the adapter's list. If
                    // threadComments is null, only the append is skipped and notifyDataSetChanged
                    // still runs. The page's first item supplies the thread users.
                    fragment.comments.addAll(response)
                    fragment.setThreadUsers(response[0])
                    fragment.adapter?.apply {
                        threadComments?.addAll(response)
                        notifyDataSetChanged()
                    }
                }
            }
            2 -> {
                // Full thread load: unlike kind 1, the lists are replaced rather than extended.
                val response: List<CommentVectorItem>? =
                    it as List<CommentVectorItem>?

                fragment.loadingProgressBar.visibility = View.GONE
                if (response == null) {
                    val updateDialog = fragment.context?.let { cnt ->
                        SocialErrorDialog(
                            context = cnt,
                            message = "server error"
                        )
                    }
                    updateDialog?.show()
                    return
                } else if (response.size == 1 && response[0].error != null) {
                    val updateDialog = fragment.context?.let { c ->
                        SocialErrorDialog(
                            context = c,
                            message = response[0].error!!.message
                        )
                    }
                    if (response[0].error!!.message == "The post content is too similar with the previous posts.") {
                        val updateDialogFrequentlyMessage = fragment.context?.let { c ->
                            SocialErrorDialog(
                                context = c,
                                message = c.resources.getString(R.string.social_warning_frequently)
                            )
                        }
                        updateDialogFrequentlyMessage?.show()
                    } else {
                        updateDialog?.show()
                    }
                } else {
                    // && binds tighter than ||, so the empty state shows for an empty list, when the
                    // first item has a commentCount of 0, or when the list is a single item with empty
                    // content.
                    if (response.isEmpty() || response[0].commentCount == 0.0 || response.size == 1 && response[0].content.isEmpty()) {
                        // commentCount is compared as a Double, so only exactly 0.0 selects the
                        // empty state here.
                        fragment.binding!!.noContentLayout.visibility = View.VISIBLE
                        fragment.binding!!.noContentImage.visibility = View.VISIBLE
                        fragment.binding!!.subTitle.visibility = View.GONE
                        fragment.binding!!.rVStatus.visibility = View.GONE
                    } else if (response.isNotEmpty()) {
                        fragment.binding!!.noContentLayout.visibility = View.GONE
                        fragment.binding!!.subTitle.visibility = View.VISIBLE
                        fragment.binding!!.rVStatus.visibility = View.VISIBLE
                        fragment.binding!!.noContentImage.visibility = View.VISIBLE
                        var subTitleString = ""
                        // The formatter uses the default locale, so a messageCount of 1234 shows
                        // as "1,234" in a US English locale.
                        val formatWithComma: NumberFormat = NumberFormat.getInstance()
                        // A commentCount that is neither above nor equal to 1.0 (for example 0.5)
                        // leaves the template empty, and the format below then yields an empty
                        // subtitle.
                        if (response[0].commentCount > 1.0) {
                            // If context or resources is null, toString() on the null result
                            // produces the literal text "null" as the template.
                            subTitleString = fragment.context?.resources?.getString(R.string.social_people_talk_about).toString()
                        } else if (response[0].commentCount == 1.0) {
                            subTitleString = fragment.context?.resources?.getString(R.string.social_people_talk_about).toString()
                        }
                        // The resource template receives the formatted messageCount as its only
                        // argument.
                        subTitleString = String.format(
                            subTitleString,
                            formatWithComma.format(response[0].messageCount)
                        )
                        fragment.binding!!.subTitle.text = subTitleString
                        fragment.setThreadUsers(response[0])
                        fragment.adapter?.apply {
                            // A copy is handed to the adapter, and fragment.comments gets its own
                            // copy below, so the two lists never share one instance.
                            threadComments = ArrayList(response)
                            notifyDataSetChanged()
                        }
                        // commentPosted acts as a one-shot flag. The first load after it is set
                        // hides the keyboard and scrolls to the top, then clears it.
                        if (fragment.commentPosted) {
                            fragment.toolbar?.setKeyboardVisible(false)
                            fragment.recyclerView?.smoothScrollToPosition(0)
                            fragment.commentPosted = false
                        }
                    }
                    // An empty list has no thread counts for the toolbar.
                    if (response.isEmpty()) return
                    // isOwnComment is true when any comment's uuid equals "mbid:" followed by the
                    // account id. For example, account id 42 matches a uuid of "mbid:42".
                    val uuids = response.map { comment -> comment.uuid }.toList()
                    val isOwnComment = uuids.isNotEmpty() &&
                        uuids.contains("mbid:" + observableAppState.appState.accountState.accountId)
                    // Every thread-level value below comes from the first item only.
                    fragment.likesThread = response[0].userLikeThread

                    fragment.toolbar?.updateThreadInfo(
                        response[0].messageCount,
                        response[0].threadLikeCount,
                        response[0].userLikeThread,
                        isOwnComment
                    )

                    // This runs for every non-empty list, including one shown as the empty state
                    // because its commentCount is 0.
                    fragment.comments = ArrayList(response)
                }
            }
            3 -> {
                // A null payload or an error returns before replyToCommentId is touched, so a
                // pending reply target survives a failed call.
                val response = it as CommentVectorItem?

                fragment.loadingProgressBar.visibility = View.GONE

                if (response == null) {
                    val updateDialog = fragment.context?.let { c ->
                        SocialErrorDialog(
                            context = c,
                            message = "server error"
                        )
                    }
                    updateDialog?.show()
                    return
                } else if (response.error != null) {
                    val updateDialogError = fragment.context?.let { c ->
                        SocialErrorDialog(
                            context = c,
                            message = response.error!!.message
                        )
                    }
                    updateDialogError?.show()
                    return
                }

                fragment.setThreadUsers(response)
                // The keyboard is hidden before either path so the reply rows are not covered.
                fragment.toolbar?.setKeyboardVisible(false)

                // An empty replyToCommentId means the replies are simply expanded. Any other value takes
                // the visible-state path, and replyToCommentId is then reset to "".
                if (fragment.replyToCommentId == "") {
                    fragment.adapter?.expandReplies(response)
                } else {
                    // State 0 checks whether all replies are already loaded. For example, with 2
                    // replies loaded and a replyCount of 5, the full list is requested for
                    // response.commentID; once the counts match, the replies are expanded locally.
                    if (response.replyVisibleState == 0) {
                        if (response.replies.size != response.replyCount) {
                            val proxy = ClientProxy.instance(observableAppState.application as MbNewsApplication)
                            val params = SocialCommentRequest(
                                SocialCommentRequest.GET_COMMENT_REPLIES, fragment.newsId,
                                response.commentID, "", "", fragment
                            )
                            proxy.sendRequest(MbNewsRequest.GET_COMMENT_REPLIES, params)
                        } else {
                            fragment.adapter?.expandReplies(response)
                        }
                    } else {
                        // Otherwise a single row for the newest reply is inserted after the
                        // parent's existing reply rows. For a parent at index 3 with 2 replies,
                        // the position is 3 + 2 = 5. The parent must be in threadComments and
                        // response.replies must be non-empty, or the !! and first() calls throw.
                        var addP: Int? = null
                        fragment.adapter?.let { adapter ->
                            Log.d(
                                "comment_dbg",
                                "[CommentAdapter]addReplies item :$response,${response.replies.size}"
                            )
                            val v = adapter.threadComments?.find { comment -> comment.commentID == response.commentID }
                            val index = adapter.threadComments!!.indexOf(v)
                            val expandIndex = v?.replies?.size
                            Log.d("comment_dbg", "[CommentAdapter]addReplies index :$index,$expandIndex")
                            val position = adapter.threadComments!!.indexOf(v) + v?.replies?.size!!
                            Log.d(
                                "comment_dbg",
                                "[CommentAdapter]addReplies addP :${position},${response.replies.first()}"
                            )
                            // The inserted row has type 1. Its commentID is the reply's
                            // replyCommentID, it holds only that one reply and it copies the
                            // parent's replyCount.
                            val cv = CommentVectorItem()
                            cv.type = 1
                            cv.replyCount = response.replyCount
                            cv.commentID = response.replies.first().replyCommentID
                            cv.replies.add(response.replies.first())
                            adapter.threadComments?.add(position, cv)
                            Log.d(
                                "comment_dbg",
                                "[CommentAdapter]addReplies threadCommentMsgList :${adapter.threadComments?.size}"
                            )
                            // A single-item insert notification keeps the other rows in place
                            // instead of rebinding the whole list.
                            adapter.notifyItemInserted(position)
                            addP = position
                        }
                        // TaskRunnable gets the inserted position 400 ms later; addP is still null
                        // if there was no adapter. Handler() with no argument binds to the calling
                        // thread's looper, so the caller must have one.
                        Handler().postDelayed(
                            TaskRunnable(4, addP, fragment), 400L
                        )
                    }
                    // The reset happens only on the non-empty path, after either a request or an
                    // insert.
                    fragment.replyToCommentId = ""
                }
            }
            4 -> {
                // Like result for a top-level comment.
                val response = it as CommentVectorItem?
                Log.d("comment_dbg", "[CommentFragment]updateCommentLike :$response")
                if (response == null) {
                    val updateDialog = fragment.context?.let { c ->
                        SocialErrorDialog(
                            context = c,
                            message = "server error"
                        )
                    }
                    updateDialog?.show()
                    return
                } else if (response.error != null) {
                    // If the error has a null message, the inner let yields null, nothing is
                    // shown, and the branch still returns without updating the like.
                    val updateDialog = fragment.context?.let { c ->
                        response.error?.message?.let { message ->
                            SocialErrorDialog(
                                context = c,
                                message = message
                            )
                        }
                    }
                    updateDialog?.show()
                    return
                }
                // The liked flag comes from the view model, not from the response. If isLiked has
                // no value yet, the adapter is not updated.
                fragment.commentViewModel.isLiked.value?.let { liked ->
                    fragment.adapter?.updateLike(
                        response.commentID,
                        response.commentLikeCount, liked
                    )
                }
            }
            5 -> {
                // Like result for a reply, keyed by replyCommentID. Unlike kind 4, only null is
                // treated as a failure.
                val response = it as CommentReplyVectorItem?
                if (response == null) {
                    val updateDialog = fragment.context?.let { c ->
                        SocialErrorDialog(
                            context = c,
                            message = "server error"
                        )
                    }
                    updateDialog?.show()
                    return
                }
                fragment.commentViewModel.isLiked.value?.let { liked ->
                    fragment.adapter?.updateLike(
                        response.replyCommentID,
                        response.commentLikeCount, liked
                    )
                }
            }
            6 -> {
                // Whatever Boolean arrives, including null, the branch re-requests the thread for
                // newsId with empty ids.
                val response = it as Boolean?
                Log.v("reward_debug", "observe updateThreadLike")
                // 更新thread like
                ClientProxy.instance(observableAppState.application as MbNewsApplication).sendRequest(
                    MbNewsRequest.GET_COMMENT_THREAD,
                    SocialCommentRequest(
                        SocialCommentRequest.GET_COMMENT_THREAD, fragment.newsId, "", "",
                        "", fragment.getSelfFragment()
                    )
                )
            }
            7 -> {
                // The payload is ignored. A missing preference is logged as an empty string, and
                // requireContext throws IllegalStateException if the fragment is detached.
                val firebaseExtraEvents = mutableMapOf<String, Any?>()
                firebaseExtraEvents["handle"] =
                    observableAppState.preferences.getString("sp-key-user-handle", "").toString()
                firebaseExtraEvents["newsId"] = fragment.newsId
                firebaseExtraEvents["mbid"] =
                    observableAppState.preferences.getString("sp-key-mb-id", "").toString()
                NewsUtils.logAnalyticsEvent(
                    map = firebaseExtraEvents,
                    context = fragment.requireContext(),
                    event = "clickInputComment"
                )
            }
            8 -> {
                // Kinds 8 and 9 run the same refilter; recyclerView must be non-null at this
                // point.
                fragment.adapter?.apply {
                    this.filterBlockedComments(fragment.recyclerView!!, fragment.requireContext())
                }
            }
            9 -> {
                fragment.adapter?.apply {
                    this.filterBlockedComments(fragment.recyclerView!!, fragment.requireContext())
                }
            }
            10 -> {
                // A null payload, or any state not listed below, reaches the else branch and
                // throws.
                val response = it as GameCenterRewardState?
                when (response) {
                    is GameCenterRewardState.SocialRewardResult -> {
                        Log.v("reward_debug", "CommentFragment rewardStateLiveData SocialRewardResult")
                        // eventId 40 is ignored entirely. Every other id hides the current toast
                        // and shows a text toast, but only 43 and 41 set text, so other ids show
                        // an empty string.
                        if (response.eventId != 40) {
                            fragment.hideGameCenterToast()
                            var text = ""
                            when (response.eventId) {
                                43 -> {
                                    val state = observableAppState.appState.gameCenterState
                                    // The value passed to the string is 5 minus the stored count;
                                    // a likeRewardCount of 2 yields 3. Comments use
                                    // commentRewardCount the same way.
                                    val rewardMax = 5 - state.likeRewardCount
                                    text = fragment.requireContext().getString(R.string.game_center_toast_social_comment_like, rewardMax)
                                }
                                41 -> {
                                    val state = observableAppState.appState.gameCenterState
                                    val rewardMax = 5 - state.commentRewardCount
                                    text = fragment.requireContext().getString(R.string.game_center_toast_social_comment_comment, rewardMax)
                                }
                            }
                            // Both toast views always get the same text, and
                            // updateStringToastVisibility decides which one is seen.
                            fragment.gameCenterStringToastView.setText(text)
                            fragment.binding!!.stringToastView.setText(text)
                            fragment.updateStringToastVisibility()
                            // The reward suffix is set only for a successful result; otherwise
                            // each view keeps whatever reward string it held before.
                            if (response.result) {
                                fragment.gameCenterStringToastView.setRewardString("+" + response.reward)
                                fragment.binding!!.stringToastView.setRewardString(StringFormatter.prefixed(response.reward, "+"))
                            }
                            // The handler is created lazily on the main looper and reused. The
                            // text toast is hidden by CommentHideTask after 3000 ms.
                            if (fragment.handler == null) {
                                val looper = Looper.getMainLooper()
                                fragment.handler = Handler(looper)
                            }
                            fragment.handler?.postDelayed(CommentHideTask(fragment, 1), 3000L)
                        }
                    }
                    is GameCenterRewardState.RewardMgrReadyEvent -> {
                        Log.v("reward_debug", "CommentFragment rewardStateLiveData RewardMgrReadyEvent")
                        fragment.toggleGameCenterToast()
                        fragment.gameCenterToastView.setCount(response.count)
                        fragment.binding!!.toastView.setCount(response.count)
                    }
                    is GameCenterRewardState.RewardMgrProgressEvent -> {
                        Log.v("reward_debug", "CommentFragment rewardStateLiveData RewardMgrProgressEvent")
                        fragment.toggleGameCenterToast()
                        // Any running animation is cancelled before the counts are set. The bar
                        // shows 100 minus the progress, so a progress of 30 draws 70.
                        fragment.gameCenterToastView.cancelProgress()
                        fragment.binding!!.toastView.cancelProgress()
                        fragment.gameCenterToastView.setCount(response.preCount)
                        fragment.binding!!.toastView.setCount(response.preCount)
                        fragment.gameCenterToastView.binding.progressBar.setProgress(100 - response.cdp.progress)
                        fragment.binding!!.toastView.binding.progressBar.setProgress(100 - response.cdp.progress)
                    }
                    GameCenterRewardState.RewardMgrProgressAbortEvent -> {
                        Log.v("reward_debug", "CommentFragment rewardStateLiveData RewardMgrProgressAbortEvent")
                        fragment.hideGameCenterToast()
                    }
                    is GameCenterRewardState.RewardMgrRewardStartEvent -> {
                        Log.v("reward_debug", "CommentFragment rewardStateLiveData RewardMgrRewardStartEvent " + response.reward)
                        fragment.toggleGameCenterToast()
                        // toggleGameCenterToast runs first, and the reward then goes to whichever
                        // toast is visible afterwards.
                        if (fragment.gameCenterToastView.visibility == View.VISIBLE) {
                            fragment.gameCenterToastView.showReward(response.reward)
                        } else {
                            fragment.binding!!.toastView.showReward(response.reward)
                        }
                    }
                    is GameCenterRewardState.RewardMgrRewardEndEvent -> {
                        Log.v("reward_debug", "CommentFragment rewardStateLiveData RewardMgrRewardEndEvent")
                        // Both bars are filled, and both counts are reset to the number of daily
                        // items in app state.
                        fragment.gameCenterToastView.fillProgress()
                        fragment.binding!!.toastView.fillProgress()
                        fragment.rewardViewModel
                        fragment.gameCenterToastView.setCount(observableAppState.appState.dailyItems.size)
                        val toastBinding = fragment.binding!!
                        fragment.rewardViewModel
                        toastBinding.toastView.setCount(observableAppState.appState.dailyItems.size)
                        fragment.toggleGameCenterToast()
                        if (fragment.handler == null) {
                            fragment.handler = Handler(Looper.getMainLooper())
                        }
                        // fragment.hideTask runs after response.time milliseconds on the main looper.
                        fragment.handler?.postDelayed(fragment.hideTask, response.time)
                    }
                    is GameCenterRewardState.RewardMgrUpdateCountEvent -> {
                        Log.v("reward_debug", "CommentFragment rewardStateLiveData RewardMgrUpdateCountEvent")
                        // The count is updated without toggling visibility.
                        fragment.gameCenterToastView.setCount(response.count)
                        fragment.binding!!.toastView.setCount(response.count)
                    }
                    GameCenterRewardState.None -> {
                        Log.v("reward_debug", "CommentFragment rewardStateLiveData None")
                        fragment.hideGameCenterToast()
                    }
                    GameCenterRewardState.Finished -> {
                        Log.v("reward_debug", "CommentFragment rewardStateLiveData Finished")
                        fragment.hideGameCenterToast()
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            11 -> {
                // Kinds 11 to 13 behave identically, and a null payload fails this non-null cast.
                val response = it as Boolean
                Log.d(
                    "comment_dbg",
                    "[CommentFragment]COMMENT_ITEM_CLICK_LIKE UserInfoSettingFragment callback:$response"
                )
                fragment.toolbar?.refreshUserState()
            }
            12 -> {
                val response = it as Boolean
                Log.d(
                    "comment_dbg",
                    "[CommentFragment]COMMENT_ITEM_CLICK_LIKE UserInfoSettingFragment callback:$response"
                )
                fragment.toolbar?.refreshUserState()
            }
            13 -> {
                val response = it as Boolean
                Log.d(
                    "comment_dbg",
                    "[CommentFragment]COMMENT_ITEM_CLICK_LIKE UserInfoSettingFragment callback:$response"
                )
                fragment.toolbar?.refreshUserState()
            }
            else -> {
                // This handles every unlisted kind, including negative ones, and expects a
                // non-null Boolean. On true it refreshes the user state, opens the input and logs
                // the same event as kind 7. On false it dismisses the fragment.
                val v = it as Boolean
                Log.d(
                    "comment_dbg",
                    "[CommentFragment]showView UserInfoSettingFragment callback:$v"
                )
                fragment.toolbar?.refreshUserState()
                if (v) {
                    fragment.toolbar?.openInput()
                    val firebaseExtraEvents = mutableMapOf<String, Any?>()
                    firebaseExtraEvents["handle"] =
                        observableAppState.preferences.getString("sp-key-user-handle", "").toString()
                    firebaseExtraEvents["newsId"] = fragment.newsId
                    firebaseExtraEvents["mbid"] =
                        observableAppState.preferences.getString("sp-key-mb-id", "").toString()
                    NewsUtils.logAnalyticsEvent(
                        map = firebaseExtraEvents,
                        context = fragment.requireContext(),
                        event = "clickInputComment"
                    )
                } else {
                    fragment.dismiss()
                }
            }
        }
    }
}
