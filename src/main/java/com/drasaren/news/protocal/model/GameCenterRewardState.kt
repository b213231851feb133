package com.drasaren.news.protocal.model

/**
 * The game center reward toast's states, published by GameCenterRewardManager: reading an article
 * counts down (progress) to a reward, and comments, replies and the daily login end in a
 * SocialRewardResult.
 */
sealed class GameCenterRewardState {
    object None : GameCenterRewardState()

    object Finished : GameCenterRewardState()

    /** The countdown was stopped before it ended, for example when the article was closed. */
    object RewardMgrProgressAbortEvent : GameCenterRewardState()

    /** A reading started: the toast shows with the count of articles read today. */
    class RewardMgrReadyEvent(val count: Int) : GameCenterRewardState()

    class RewardMgrUpdateCountEvent(val count: Int) : GameCenterRewardState()

    /** The countdown moved on; preCount is the count of articles read before this one. */
    class RewardMgrProgressEvent(val cdp: CountDownProgress, val preCount: Int) : GameCenterRewardState()

    /** The reward was given; reward is its text, such as "+1". */
    class RewardMgrRewardStartEvent(val reward: String) : GameCenterRewardState()

    /** The toast stays for time milliseconds, then finishes. */
    class RewardMgrRewardEndEvent(val time: Long) : GameCenterRewardState()

    /**
     * The server's answer to a reward event (eventId 40 login, 41 comment, 43 reply): result is
     * whether it succeeded, reward the gems given, time how long the toast shows.
     */
    class SocialRewardResult(val result: Boolean, val eventId: Int, val reward: Int, val time: Long) :
        GameCenterRewardState()
}
