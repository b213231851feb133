package com.drasaren.news.protocal.model

/**
 * A message together with what its thread says of itself: its counts, whether the user likes the thread, the
 * thread's users and where its next page starts.
 */
open class ThreadVector : CommentMessageItem() {
    /** uuid to the user's "handle" and "displayName". */
    var users: Map<String, Map<String, String>>? = null
    /** The thread's comments, replies left out. */
    var commentCount: Double = 0.0
    /** The thread's comments and replies. */
    var messageCount: Double = 0.0
    var threadLikeCount: Double = 0.0
    var userLikeThread: Boolean = false
    /** Where the thread's next page starts; null on its last page. */
    var nextCursor: String? = null
}
