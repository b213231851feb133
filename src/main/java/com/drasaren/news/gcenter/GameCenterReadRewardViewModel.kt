package com.drasaren.news.gcenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.callbacks.AppGlobals
import app.reward.RewardStateEvent
import com.drasaren.news.protocal.model.GameCenterRewardState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The game center reward toast of a screen: the article it reads for the reading reward, and the
 * reward states GameCenterRewardManager publishes, as LiveData for the screen's toast.
 */
class GameCenterReadRewardViewModel : ViewModel() {
    val readRewardLiveData = MutableLiveData<GameCenterRewardState>()

    /** The same states, under the name the comment sheet reads them by. */
    val rewardData: LiveData<GameCenterRewardState>
        get() = readRewardLiveData

    var newsUrl: String = ""

    /** Set once the reading of [newsUrl] has started. */
    var isReading: Boolean = false

    init {
        EventBus.getDefault().register(this)
    }

    fun setUrl(url: String) {
        newsUrl = url
    }

    /** Whether the game center account is connected, so that rewards can be asked for. */
    fun checkIsLogin(): Boolean {
        val gameCenterState = AppGlobals.state.appState.gameCenterState
        return gameCenterState.cookieUid.isNotEmpty() && !gameCenterState.serialCode.isNullOrEmpty()
    }

    fun canStartReading(): Boolean = checkIsLogin()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardStateEvent) {
        readRewardLiveData.value = event.rewardState
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
    }
}
