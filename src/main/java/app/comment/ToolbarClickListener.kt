package app.comment

import android.util.Log
import android.view.View
import app.news.LoginState
import app.news.SocialUtils
import com.drasaren.news.ui.onboarding.OnboardingActivity
import com.drasaren.news.ui.social.CommentFragment
import com.drasaren.news.ui.social.CommentToolbar

/**
 * One listener serves every toolbar button, chosen by action. onActionRequired gets 1 when not
 * logged in, 2 when not registered, and 3 otherwise.
 */
class ToolbarClickListener(private val toolbar: CommentToolbar, private val action: Int) : View.OnClickListener {
  override fun onClick(v: View) {
    val commentToolbar = this.toolbar
    when (this.action) {
      0 -> {
        Log.d("ann_de", "flComment onClick:${CommentFragment.isShowing}")
        // Set before the login checks, so it stays true even when the user is first sent to log
        // in.
        CommentToolbar.isReplying = true
        if (SocialUtils.getLoginState() == LoginState.USER_NOT_LOGIN) {
          commentToolbar.listener.onToolbarOptionSelected(1)
        } else if (SocialUtils.getLoginState() == LoginState.USER_NOT_REGISTER) {
          commentToolbar.listener.onToolbarOptionSelected(2)
        } else if (CommentFragment.isShowing) {
          commentToolbar.showSendView()
        } else {
          commentToolbar.listener.onToolbarOptionSelected(3)
        }
      }
      1 -> {
        Log.d("ann_de", "etComment click:${commentToolbar.binding.etComment.isFocused}")
        if (SocialUtils.getLoginState() == LoginState.USER_NOT_LOGIN) {
          // pageSource is set before requesting onboarding, so that screen can tell which action
          // sent the user there.
          OnboardingActivity.pageSource = "post_comment"
          commentToolbar.listener.onToolbarOptionSelected(1)
        } else if (SocialUtils.getLoginState() == LoginState.USER_NOT_REGISTER) {
          OnboardingActivity.pageSource = "post_comment"
          commentToolbar.listener.onToolbarOptionSelected(2)
        }
      }
      2 -> {
        Log.d("ann_deb", "[CommentToolbar]tvSend isReply: ${commentToolbar.isReply},${commentToolbar.replyToHandle}")
        // Empty text sends nothing and leaves the input as it is. Whitespace-only text is still
        // sent.
        if (commentToolbar.binding.etComment.text.toString() != "") {
          if (!commentToolbar.isReply) {
            commentToolbar.listener.onPostComment(commentToolbar.binding.etComment.text.toString())
          } else {
            commentToolbar.listener.onReplyComment(commentToolbar.binding.etComment.text.toString(), commentToolbar.replyToHandle)
          }
          // After a send the state resets, so the next send is a plain comment unless reply mode
          // is set again.
          commentToolbar.inputState = 0
          commentToolbar.binding.etComment.text.clear()
          commentToolbar.binding.etComment.clearFocus()
          commentToolbar.isReply = false
        }
      }
      3 -> {
        CommentToolbar.isReplying = false
        commentToolbar.listener.onToolbarOptionSelected(3)
      }
      4 -> {
        if (SocialUtils.getLoginState() == LoginState.USER_NOT_LOGIN) {
          OnboardingActivity.pageSource = "like_news"
          commentToolbar.listener.onToolbarOptionSelected(1)
        } else if (SocialUtils.getLoginState() == LoginState.USER_NOT_REGISTER) {
          OnboardingActivity.pageSource = "like_news"
          commentToolbar.listener.onToolbarOptionSelected(2)
        } else {
          commentToolbar.listener.onLikeClicked()
        }
      }
      5 -> commentToolbar.listener.onShareClicked()
      else -> commentToolbar.clickCallback?.invoke(Unit)
    }
  }

}
