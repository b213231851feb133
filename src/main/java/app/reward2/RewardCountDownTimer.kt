package app.reward2

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.callbacks.AppGlobals
import com.drasaren.news.protocal.model.GameCenterRewardState

/**
 * The reading-reward countdown. It ticks every [interval] ms on the main looper, publishing the
 * progress, and once [duration] ms have run the article counts as read: it joins today's read
 * articles, its gems are asked for and the toast shows the reward.
 */
class RewardCountDownTimer(private val duration: Long, private val interval: Long) {
    private val handler = Handler(Looper.getMainLooper())
    private var startTime = 0L
    private val tick = Runnable { onTick() }

    fun start() {
        cancel()
        startTime = SystemClock.elapsedRealtime()
        handler.post(tick)
    }

    fun cancel() {
        handler.removeCallbacks(tick)
    }

    private fun onTick() {
        val elapsed = SystemClock.elapsedRealtime() - startTime
        if (elapsed >= duration) {
            onFinish()
            return
        }
        val readCount = AppGlobals.state.appState.dailyItems.size
        val progress = GameCenterRewardManager.countDownProgress
        progress.progress = (elapsed * 100 / duration).toInt()
        GameCenterRewardManager.updateState(GameCenterRewardState.RewardMgrProgressEvent(progress, readCount))
        handler.postDelayed(tick, interval)
    }

    private fun onFinish() {
        val dailyItems = AppGlobals.state.appState.dailyItems
        GameCenterRewardManager.countDownProgress.progress = 100
        dailyItems.add(GameCenterRewardManager.currentUrl)
        GameCenterRewardManager.requestReadReward()
        GameCenterRewardManager.updateState(GameCenterRewardState.RewardMgrRewardStartEvent("+1"))
        GameCenterRewardManager.updateState(GameCenterRewardState.RewardMgrUpdateCountEvent(dailyItems.size))
        GameCenterRewardManager.updateState(GameCenterRewardState.RewardMgrRewardEndEvent(5000L))
    }
}
