/*
 * Wraps one GameCenterRewardState as an event object for EventBus subscribers.
 */
package app.reward

import com.drasaren.news.protocal.model.GameCenterRewardState

class RewardStateEvent(
    val rewardState: GameCenterRewardState
)
