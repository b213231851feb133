package com.drasaren.news.protocal.model

import com.drasaren.news.protocal.response.MbNewsResponse

/**
 * A row of the comment sheet: a comment (type 0), or a reply row (type 1) that holds its one reply as the only
 * element of replies.
 */
class CommentVectorItem : ThreadVector() {
    var type: Int = 0
    var commentID: String = ""
    var replies: ArrayList<CommentReplyVectorItem> = ArrayList()
    var replyCount: Int = 0
    /** 0 the replies are hidden, 1 shown, 2 loading. */
    var replyVisibleState: Int = 0
    /** The server's answer when the request this item answers failed; its message says why. */
    var error: MbNewsResponse? = null
}
