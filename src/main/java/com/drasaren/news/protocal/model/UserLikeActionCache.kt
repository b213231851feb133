package com.drasaren.news.protocal.model

/**
 * A like or unlike of a feed item's thread that the server has not yet confirmed: the counts its card shows meanwhile.
 */
class UserLikeActionCache(
    val url: String,
    val likeCount: Double,
    val messageCount: Double,
    val userLike: Boolean
)
