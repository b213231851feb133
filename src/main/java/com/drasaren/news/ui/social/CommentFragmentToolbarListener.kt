/*
 * Handles the comment sheet's toolbar actions: liking or unliking the thread, sharing, menu
 * options, posting and replying. Each handler reads and writes state held on the CommentFragment
 * (comments, likesThread, newsId, replyToCommentId, users, traceParams, tracePathname). It updates
 * the fragment's UI and then sends a SocialCommentRequest through ClientProxy, passing the
 * fragment itself as the last argument. Trace fields persist on the fragment between calls, so an
 * earlier onReplyComment changes what a later onPostComment records.
 */
package com.drasaren.news.ui.social

import app.callbacks.AppGlobals

import app.comment.CommentFragmentObserver

import app.news.NewsUtils

import android.app.PendingIntent
import android.content.Intent
import android.util.ArrayMap
import android.util.Log
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.drasaren.news.MbNewsApplication
import com.drasaren.news.classes.ShareCompleteReceiver
import com.drasaren.news.protocal.ClientProxy
import com.drasaren.news.protocal.request.MbNewsRequest
import com.drasaren.news.protocal.request.SocialCommentRequest
import com.drasaren.news.ui.onboarding.OnboardingActivity
import com.drasaren.news.ui.onboarding.OnboardingBottomSheetDialog

/**
 * Holds no state of its own; every read and write goes through commentFragment.
 */
class CommentFragmentToolbarListener(private val commentFragment: CommentFragment) :
    CommentToolbar.IToolbarActionListener {
    override fun onLikeClicked() {
        // Every later step reads comments[0], so an empty list ends the click
        // with nothing done.
        if (commentFragment.comments.isEmpty()) return

        val state = AppGlobals.state
        // When likesThread is true the click is an unlike (code 807, "cancelLikeNews"), otherwise
        // a like (806, "likeNews"). Both send LIKE_COMMENT on "thread:<threadId>", and only the
        // code tells them apart.
        if (commentFragment.likesThread) {
            // A fresh map replaces traceParams, dropping keys from earlier actions. Missing
            // preferences give "" for handle and mbid. "from" is "news_comment" only when
            // contentType starts with "news", otherwise "magazine_comment".
            commentFragment.traceParams = ArrayMap<String, Any?>().apply {
                this["handle"] = "${state.preferences.getString("sp-key-user-handle", "")}"
                this["newsId"] = commentFragment.newsId
                this["mbid"] =
                    "${state.preferences.getString("sp-key-mb-id", "")}"
                this["commentId"] = commentFragment.newsId
                this["from"] = "${if (MbNewsApplication.contentType.startsWith("news")) "news_comment" else "magazine_comment"}"
            }
            commentFragment.tracePathname = "cancelLikeNews"

            // Keep the displayed count from going below zero
            if (commentFragment.comments[0].threadLikeCount >= 1.0) {
                commentFragment.toolbar?.updateLikeCount(
                    commentFragment.comments[0].threadLikeCount - 1,
                    false,
                )
            } else {
                commentFragment.toolbar?.updateLikeCount(
                    commentFragment.comments[0].threadLikeCount,
                    false,
                )
            }
            ClientProxy.instance(state.application as MbNewsApplication).sendRequest(MbNewsRequest.LIKE_COMMENT_CANCEL, SocialCommentRequest(SocialCommentRequest.LIKE_COMMENT, commentFragment.newsId, "thread:${commentFragment.comments[0].threadId}", "", "", commentFragment.getSelfFragment()))
        } else {
            // Builds the same keys as the unlike branch; only tracePathname, the count change and
            // the request code differ.
            commentFragment.traceParams = ArrayMap<String, Any?>().apply {
                this["handle"] = "${state.preferences.getString("sp-key-user-handle", "")}"
                this["newsId"] = commentFragment.newsId
                this["mbid"] =
                    "${state.preferences.getString("sp-key-mb-id", "")}"
                this["commentId"] = commentFragment.newsId
                this["from"] = "${if (MbNewsApplication.contentType.startsWith("news")) "news_comment" else "magazine_comment"}"
            }
            commentFragment.tracePathname = "likeNews"

            // The shown count is one more than the thread's stored count, for example 3.0 becomes
            // 4.0, passed with true where the unlike branch passes false.
            commentFragment.toolbar?.updateLikeCount(
                commentFragment.comments[0].threadLikeCount + 1,
                true
            )
            ClientProxy.instance(state.application as MbNewsApplication).sendRequest(MbNewsRequest.LIKE_COMMENT, SocialCommentRequest(SocialCommentRequest.LIKE_COMMENT, commentFragment.newsId, "thread:${commentFragment.comments[0].threadId}", "", "", commentFragment.getSelfFragment()))
        }
    }

    override fun onShareClicked() {
        commentFragment.apply {
            // Without a context or a newsId the method returns before sharing or logging anything.
            context ?: return
            val intentText = newsId ?: return
            // The chooser gets the IntentSender of a broadcast PendingIntent aimed at
            // ShareCompleteReceiver, carrying the shared text as "arg-web-url". Because it always
            // uses request code 1 with FLAG_UPDATE_CURRENT, each share overwrites that extra on
            // the same PendingIntent.
            startActivity(
                Intent.createChooser(
                    Intent()
                        .apply {
                            action = Intent.ACTION_SEND
                            type = "text/plain"
                            putExtra(Intent.EXTRA_TEXT, intentText)
                        }, context!!.getString(com.drasaren.news.R.string.share_this_news),
                    PendingIntent.getBroadcast(
                        context,
                        1,
                        Intent(
                            context,
                            ShareCompleteReceiver::class.java
                        ).apply { putExtra("arg-web-url", intentText) },
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                        .intentSender
                )
            )

            // Logged as soon as the chooser starts, whether or not a target is later picked.
            NewsUtils.logAnalyticsEvent(
                context, "clickShare", ArrayMap<String, Any?>().apply {
                    this["url"] = intentText
                }
            )
        }
    }

    override fun onToolbarOptionSelected(selectedOption: Int) {
        // Sets the onboarding page source once, on the first option chosen while isReady is true;
        // later selections leave it alone until isReady is set again elsewhere.
        if (commentFragment.isReady){
            OnboardingActivity.pageSource = "reply_comment"
            commentFragment.isReady = false
        }

        // 3: close, 2: user info settings, 1: login
        when (selectedOption) {
            3 -> commentFragment.dismiss()
            // A null context skips the dialog, but a non-null context that is not a
            // FragmentActivity makes this cast throw.
            2 -> (commentFragment.context as FragmentActivity?)?.supportFragmentManager?.let {
                UserInfoSettingFragment(CommentFragmentObserver(commentFragment, 14)).show(
                    it,
                    "UserInfoSettingFragment"
                )
            }

            1 -> {
                Log.d("dev_de", "SHOW_LOGIN_VIEW:${commentFragment.getSelfFragment()}")
                // The comment fragment is dismissed before the onboarding sheet opens; the sheet
                // receives newsId. Options other than 1, 2 and 3 do nothing.
                commentFragment.getSelfFragment().dismiss()
                (commentFragment.context as FragmentActivity?)?.supportFragmentManager?.let {
                    OnboardingBottomSheetDialog(commentFragment.newsId).show(
                        it, "OnboardingBottomSheetDialog"
                    )
                }
            }
        }
    }

    override fun onPostComment(text: String) {
        Log.d("dev_de", "[CommentFragment]postComment:" + commentFragment.newsId)
        // The non-null assertion throws if the fragment's binding has already been released.
        commentFragment.binding!!.vgCommentInput.visibility = View.GONE
        commentFragment.loadingProgressBar.visibility = View.VISIBLE
        commentFragment.commentPosted = true
        val state = AppGlobals.state
        // Unlike the like handler, this writes into the existing map, so keys such as commentId
        // and from left by an earlier like stay in it.
        commentFragment.traceParams["handle"] = "${state.preferences.getString("sp-key-user-handle", "")}"
        commentFragment.traceParams["newsId"] = commentFragment.newsId
        commentFragment.traceParams["mbid"] = "${state.preferences.getString("sp-key-mb-id", "")}"
        Log.d(
            "dev_de",
            "[CommentFragment]postComment currentPostCommentID: ${commentFragment.replyToCommentId}"
        )
        // A preceding onReplyComment leaves "replyComment" here, and that value is kept, so a
        // reply followed by a post is traced as a reply.
        if (commentFragment.tracePathname != "replyComment") {
            commentFragment.tracePathname = "postComment"
        }

        // A plain post sends empty strings for the target and the tagged user.
        ClientProxy.instance(state.application as MbNewsApplication).sendRequest(MbNewsRequest.POST_COMMENT, SocialCommentRequest(SocialCommentRequest.POST_COMMENT, commentFragment.newsId, "", "", text, commentFragment.getSelfFragment()))
    }

    override fun onReplyComment(text: String, tagUser: String) {
        // Unlike onPostComment, this shows the progress bar but leaves the input visible and does
        // not set commentPosted.
        commentFragment.loadingProgressBar.visibility = View.VISIBLE
        Log.d("dev_de", "tagUser:$tagUser,${commentFragment.replyToCommentId}")
        // Finds the first user id whose "handle" equals the trimmed tag. For example, " alice "
        // matches handle "alice", and no match or a null user entry yields "".
        val tagUUID = commentFragment.users
            .filter { (_, user) ->
                user?.get("handle") == tagUser.trim()
            }
            .keys
            .firstOrNull() ?: ""

        commentFragment.apply {
            val state = AppGlobals.state
            traceParams["handle"] = "${state.preferences.getString("sp-key-user-handle", "")}"
            traceParams["newsId"] = newsId
            traceParams["mbid"] =
                "${state.preferences.getString("sp-key-mb-id", "")}"
            // This value stays on the fragment after the request, which is what onPostComment
            // checks before choosing "postComment".
            tracePathname = "replyComment"
            Log.d("dev_de", "tagUUID:$tagUUID")
            // replyToCommentId fills the target slot that likes fill with "thread:<threadId>".
            ClientProxy.instance(state.application as MbNewsApplication).sendRequest(MbNewsRequest.POST_COMMENT_REPLY, SocialCommentRequest(SocialCommentRequest.POST_COMMENT_REPLY, newsId, replyToCommentId, tagUUID, text, commentFragment.getSelfFragment()))
        }
    }
}
