/*
 * Mirrors reward state updates onto the web dialog's toast view. Ready and count events show it
 * with a count, and progress events drive its bar. A reward start shows the reward, and a reward
 * end fills the bar and schedules a delayed follow-up. Finished and social-result states hide it.
 * Each branch also writes a debug log line.
 */
package app.ui

import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import app.reward2.SwitchingRunnable
import com.drasaren.news.protocal.model.CountDownProgress
import com.drasaren.news.protocal.model.GameCenterRewardState
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment
import app.callbacks.AppGlobals

class GameCenterRewardObserver(val fragment: WebDialogFragment) :
    Observer<GameCenterRewardState> {
    override fun onChanged(t: GameCenterRewardState) {
        when (t) {
            is GameCenterRewardState.None -> {
                Log.d("sam_debug", "[WebDialogFragment]gameCenterReadRewardViewModel None")
            }
            is GameCenterRewardState.RewardMgrReadyEvent -> {
                Log.d("sam_debug", "[WebDialogFragment]gameCenterReadRewardViewModel RewardMgrReadyEvent")
                fragment.toastView.visibility = View.VISIBLE
                // Ready and update-count events are handled the same way: both make the toast
                // visible and show the count carried by the event.
                fragment.toastView.setCount(t.count)
            }
            is GameCenterRewardState.RewardMgrUpdateCountEvent -> {
                Log.d(
                    "sam_debug",
                    "[WebDialogFragment]gameCenterReadRewardViewModel RewardMgrUpdateCountEvent"
                )
                fragment.toastView.visibility = View.VISIBLE
                fragment.toastView.setCount(t.count)
            }
            is GameCenterRewardState.RewardMgrProgressEvent -> {
                val cdp: CountDownProgress = t.cdp
                Log.d(
                    "sam_debug",
                    "[WebDialogFragment]gameCenterReadRewardViewModel RewardMgrProgressEvent " + cdp.progress
                )
                // The count here comes from the global daily item list size, not from the event,
                // so each progress tick also refreshes the count.
                fragment.toastView.setCount(
                    AppGlobals.state.appState.dailyItems.size)
                // The bar shows the remaining share of the countdown: cdp.progress 30 puts the bar
                // at 70, and 100 empties it.
                fragment.toastView.binding.progressBar.progress = 100 - cdp.progress
            }
            is GameCenterRewardState.RewardMgrRewardStartEvent -> {
                Log.d(
                    "sam_debug",
                    "[WebDialogFragment]gameCenterReadRewardViewModel RewardMgrRewardStartEvent "
                )
                fragment.toastView.showReward(t.reward)
            }
            is GameCenterRewardState.RewardMgrRewardEndEvent -> {
                Log.d(
                    "sam_debug",
                    "[WebDialogFragment]gameCenterReadRewardViewModel RewardMgrRewardEndEvent"
                )
                fragment.toastView.fillProgress()
                fragment.toastView.visibility = View.VISIBLE
                // mainHandler is nullable, and when it is null no follow-up is scheduled;
                // otherwise SwitchingRunnable with this observer and selector 6 runs after t.time
                // milliseconds.
                fragment.mainHandler?.postDelayed(
                    SwitchingRunnable(this, 6),
                    t.time
                )
            }
            is GameCenterRewardState.Finished -> {
                Log.d(
                    "sam_debug",
                    "[WebDialogFragment]gameCenterReadRewardViewModel Finished "
                )
                // GONE rather than INVISIBLE, so the toast view also gives up its layout space.
                fragment.toastView.setVisibility(View.GONE)
            }
            is GameCenterRewardState.SocialRewardResult -> {
                Log.d(
                    "sam_debug",
                    "[WebDialogFragment]gameCenterReadRewardViewModel SocialRewardResult "
                )
                fragment.toastView.setVisibility(View.GONE)
            }
            else -> {
                // Any other state is only logged, and the toast view is left as it was.
                Log.d(
                    "sam_debug",
                    "[WebDialogFragment]gameCenterReadRewardViewModel else $t"
                )
            }
        }
    }
}
