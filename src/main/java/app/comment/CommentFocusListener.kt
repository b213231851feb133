/*
 * Routes focus changes on the comment input. When the input gains focus, a user who is not logged
 * in is sent to option 1 and an unregistered user to option 2, both tagged with the comment-post
 * page source. A signed-in user goes through the UGC acceptance check, which then runs
 * ToolbarHeightRunnable action 0. When the input loses focus, reply mode ends and the send layout
 * is swapped back for the action layout.
 */
package app.comment

import android.util.Log
import android.view.View
import app.news.LoginState
import app.news.SocialUtils
import com.drasaren.news.ui.onboarding.OnboardingActivity
import com.drasaren.news.ui.social.CommentToolbar

class CommentFocusListener(private val toolbar: CommentToolbar) : View.OnFocusChangeListener {
  override fun onFocusChange(v: View, hasFocus: Boolean) {
    Log.v("nathan_debug", "CommentFragment etComment.setOnFocusChange-1")
    if (hasFocus) {
      if (SocialUtils.getLoginState() == LoginState.USER_NOT_LOGIN) {
        OnboardingActivity.pageSource = "post_comment"
        toolbar.listener.onToolbarOptionSelected(1)
      } else if (SocialUtils.getLoginState() == LoginState.USER_NOT_REGISTER) {
        OnboardingActivity.pageSource = "post_comment"
        toolbar.listener.onToolbarOptionSelected(2)
      } else {
        Log.v("nathan_debug", "CommentFragment etComment.setOnFocusChange else")
        SocialUtils.checkUgcAccept(toolbar.context, ToolbarHeightRunnable(this.toolbar, 0))
      }
    } else {
      CommentToolbar.isReplying = false
      toolbar.binding.sendLayout.visibility = View.GONE
      toolbar.binding.actionLayout.visibility = View.VISIBLE
    }
  }

}
