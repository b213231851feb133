/*
 * Handles taps on the comment toolbar's controls, with action choosing the control. Most actions
 * first check the login state: a user who is not logged in goes to option 1 and an unregistered
 * user to option 2 through the toolbar listener, and only a signed-in user reaches the action
 * itself. The send action posts or replies and then resets the input, while unmatched action
 * values run clickCallback when it is set.
 */
package app.comment

import android.util.Log
import android.view.View
import app.news.LoginState
import app.news.SocialUtils
import com.drasaren.news.ui.onboarding.OnboardingActivity
import com.drasaren.news.ui.social.CommentFragment
import com.drasaren.news.ui.social.CommentToolbar

class ToolbarClickListener(private val toolbar: CommentToolbar, private val action: Int) : View.OnClickListener {
  override fun onClick(v: View) {
    when (this.action) {
      0 -> {
        Log.d("ann_de", "flComment onClick:${CommentFragment.isShowing}")
        // The reply flag is set before the login check, so it stays true even when the user is
        // sent to log in first.
        CommentToolbar.isReplying = true
        if (SocialUtils.getLoginState() == LoginState.USER_NOT_LOGIN) {
          toolbar.listener.onToolbarOptionSelected(1)
        } else if (SocialUtils.getLoginState() == LoginState.USER_NOT_REGISTER) {
          toolbar.listener.onToolbarOptionSelected(2)
        } else if (CommentFragment.isShowing) {
          toolbar.showSendView()
        } else {
          toolbar.listener.onToolbarOptionSelected(3)
        }
      }
      1 -> {
        Log.d("ann_de", "etComment click:${toolbar.binding.etComment.isFocused}")
        // A signed-in user falls through with nothing done here.
        if (SocialUtils.getLoginState() == LoginState.USER_NOT_LOGIN) {
          OnboardingActivity.pageSource = "post_comment"
          toolbar.listener.onToolbarOptionSelected(1)
        } else if (SocialUtils.getLoginState() == LoginState.USER_NOT_REGISTER) {
          OnboardingActivity.pageSource = "post_comment"
          toolbar.listener.onToolbarOptionSelected(2)
        }
      }
      2 -> {
        Log.d("ann_deb", "[CommentToolbar]tvSend isReply: ${toolbar.isReply},${toolbar.replyToHandle}")
        // Empty text does nothing; any non-empty text, including whitespace only, is sent.
        if (toolbar.binding.etComment.text.toString() != "") {
          // isReply chooses between a new comment and a reply addressed to replyToHandle.
          if (!toolbar.isReply) {
            toolbar.listener.onPostComment(toolbar.binding.etComment.text.toString())
          } else {
            toolbar.listener.onReplyComment(toolbar.binding.etComment.text.toString(), toolbar.replyToHandle)
          }
          // After sending, the input state returns to 0 and the field is emptied and unfocused,
          // which also reaches CommentFocusListener's loss-of-focus branch if that listener is
          // attached; reply mode is then cleared.
          toolbar.inputState = 0
          toolbar.binding.etComment.text.clear()
          toolbar.binding.etComment.clearFocus()
          toolbar.isReply = false
        }
      }
      3 -> {
        CommentToolbar.isReplying = false
        toolbar.listener.onToolbarOptionSelected(3)
      }
      4 -> {
        if (SocialUtils.getLoginState() == LoginState.USER_NOT_LOGIN) {
          // Liking uses its own onboarding page source, so the login flow can tell it apart from a
          // comment post.
          OnboardingActivity.pageSource = "like_news"
          toolbar.listener.onToolbarOptionSelected(1)
        } else if (SocialUtils.getLoginState() == LoginState.USER_NOT_REGISTER) {
          OnboardingActivity.pageSource = "like_news"
          toolbar.listener.onToolbarOptionSelected(2)
        } else {
          toolbar.listener.onLikeClicked()
        }
      }
      5 -> toolbar.listener.onShareClicked()
      else -> toolbar.clickCallback?.invoke(Unit)
    }
  }

}
