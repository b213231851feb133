package com.drasaren.news.protocal.model

/**
 * A reply to a comment.
 */
class CommentReplyVectorItem : CommentMessageItem() {
    var replyCommentID: String = ""
    /** The id of the comment it answers. */
    var replyTo: String = ""
    /** The user it tags, or null. */
    var atUuid: String? = null
    /** The tagged user's name as the reply's text writes it after "@". */
    var atUuidDisplayName: String = ""
}
