/*
 * Handles the web dialog's comment toolbar actions. Sharing sends the current page URL through a
 * chooser, and option numbers open the comment sheet, user settings or onboarding. Comment posts
 * and likes go through SocialUtils.checkUgcAccept first. Each action reads its data (web view,
 * news ID, thread) from the fragment, and comment requests go through the shared ClientProxy.
 */
package app.ui

import android.app.PendingIntent
import android.content.Intent
import android.util.ArrayMap
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.news.NewsUtils
import app.news.SocialUtils
import app.reward2.ResultCallbacks
import app.reward2.SwitchingRunnable
import app.callbacks.AppGlobals
import com.drasaren.news.MbNewsApplication
import com.drasaren.news.R
import com.drasaren.news.classes.ShareCompleteReceiver
import com.drasaren.news.protocal.ClientProxy
import com.drasaren.news.protocal.request.MbNewsRequest
import com.drasaren.news.protocal.request.SocialCommentRequest
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment
import com.drasaren.news.ui.onboarding.OnboardingBottomSheetDialog
import com.drasaren.news.ui.social.CommentToolbar
import com.drasaren.news.ui.social.UserInfoSettingFragment

class WebDialogToolbarListener(val fragment: WebDialogFragment) :
    CommentToolbar.IToolbarActionListener {
    override fun onShareClicked() {
        val webView = fragment.webView
        // Sharing does nothing unless the fragment has both a context and a web view.
        if (fragment.context != null && webView != null) {
            val webUrl = webView.url
            val urlIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, webUrl)
            }
            val intent = Intent(fragment.requireContext(), ShareCompleteReceiver::class.java).apply {
                putExtra("arg-web-url", webUrl)
            }
            // Request code 1 with FLAG_UPDATE_CURRENT reuses one pending broadcast and replaces
            // its URL extra on each share. The chooser fires it through the intent sender once a
            // target is chosen, which delivers it to ShareCompleteReceiver.
            val pendingIntent = PendingIntent.getBroadcast(
                fragment.requireContext(),
                1,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            fragment.startActivity(Intent.createChooser(
                urlIntent,
                fragment.requireContext().getString(R.string.news_share),
                pendingIntent.intentSender
            ))
            NewsUtils.logAnalyticsEvent(fragment.context, "clickShare", ArrayMap<String, Any?>().apply { put("url", webUrl) })
        }
    }

    override fun onToolbarOptionSelected(selectedOption: Int) {
        // Option 3 opens the comment sheet, 2 opens user settings and 1 opens onboarding, while
        // any other value is ignored. The casts need a context that is a FragmentActivity, or they
        // throw.
        if (selectedOption == 3) {
            fragment.showCommentSheet()
        } else if (selectedOption == 2) {
            UserInfoSettingFragment(ResultCallbacks(this, 1)).show(
                (fragment.context as FragmentActivity).supportFragmentManager,
                "UserInfoSettingFragment"
            )
        } else if (selectedOption == 1) {
            // Focus and the keyboard are dropped before the onboarding sheet opens over the
            // toolbar.
            fragment.commentToolbar.clearFocus()
            fragment.commentToolbar.setKeyboardVisible(false)
            OnboardingBottomSheetDialog(fragment.newsId).show(
                (fragment.context as FragmentActivity).supportFragmentManager,
                "OnboardingBottomSheetDialog"
            )
        }
    }

    override fun onPostComment(text: String) {
        Log.d("kim_de", "[WebDialogFragment]postComment:" + fragment.newsId)
        // A true result from checkUgcAccept stops the post, so no request is sent and pendingFlag
        // is left untouched.
        if (SocialUtils.checkUgcAccept(
                fragment.requireContext(),
                null
            )
        ) return
        val mbNewsApplication = AppGlobals.state.application as MbNewsApplication
        ClientProxy.instance(mbNewsApplication).sendRequest(
            MbNewsRequest.POST_COMMENT, SocialCommentRequest(
                SocialCommentRequest.POST_COMMENT,
                fragment.newsId,
                "",
                "",
                text,
                fragment.ownerFragment
            )
        )
        // pendingFlag is set as soon as the request is sent, not when a response arrives.
        fragment.pendingFlag = true
    }

    override fun onReplyComment(text: String, tagUser: String) {}
    override fun onLikeClicked() {
        Log.d("kim_de", "postLike:" + fragment.threadVector + "," + fragment.likesThread)
        // With no threadVector the tap is ignored. Otherwise SwitchingRunnable with selector 7 is
        // handed to checkUgcAccept rather than run here.
        if (fragment.threadVector == null) return

        SocialUtils.checkUgcAccept(fragment.requireContext(), SwitchingRunnable(this, 7))
    }
}
