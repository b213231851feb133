package com.drasaren.news.protocal.model

/**
 * One message of a comment thread, a comment or a reply, as the comment sheet shows it.
 */
open class CommentMessageItem {
    /** The author: "mbid:" and the account id. */
    var uuid: String = ""
    var threadId: String = ""
    var content: String = ""
    var displayName: String = ""
    var handleName: String = ""
    /** How long ago it was posted: "last" (just now), or a number and a unit: "5.min", "3.h", "2.d", "4.mon", "1.y". */
    var showCreateTime: String = "last"
    var commentLikeCount: Int = 0
    /** The user likes it. */
    var likeStatus: Boolean = false
    /** Its author or the message itself is on the user's block list: the sheet shows a blocked row instead. */
    var isBlock: Boolean = false
}
