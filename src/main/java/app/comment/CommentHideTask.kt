/*
 * Delayed runnable that closes game-center toasts on a CommentFragment: type 0 posts the Finished
 * reward state and hides the reward toast and its container, while any other type hides the string
 * toast and its container.
 */
package app.comment

import android.util.Log
import android.view.View
import app.reward2.GameCenterRewardManager
import com.drasaren.news.protocal.model.GameCenterRewardState
import com.drasaren.news.ui.social.CommentFragment

class CommentHideTask(private val fragment: CommentFragment, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                Log.v("nathan_debug", "CommentFragment postDelayed reward finish ")
                fragment.rewardViewModel.rewardData.let {
                    GameCenterRewardManager.postRewardState(GameCenterRewardState.Finished)
                }
                // binding!! throws if the fragment's view binding is already null when this task
                // runs.
                val binding = fragment.binding!!
                binding.gameCenterToastContainer.visibility = View.GONE
                fragment.gameCenterToastView.visibility = View.GONE
            }
            else -> {
                fragment.gameCenterStringToastView.visibility = View.GONE
                fragment.binding!!.gameCenterStringToastContainer.visibility = View.GONE
            }
        }
    }
}
