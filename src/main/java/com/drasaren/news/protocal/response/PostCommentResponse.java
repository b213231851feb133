package com.drasaren.news.protocal.response;

import java.util.List;
import java.util.Map;

/**
 * The answer of the social calls (800 to 810, 813).
 */
public class PostCommentResponse extends MbNewsResponse {
    /** 800, 813: the thread with a page of its comments. */
    public CommentThread getCommentThread;
    /** 801: a comment's replies; 803: a user's comments. */
    public List<ResponseMsg> messages;
    /** 802, 804 to 810: the comment posted, liked, disliked or reported. */
    public ResponseMsg comment;

    public static class CommentThread {
        public String _id;
        /** commentCount, messageCount, likeCount, dislikeCount, userLikeThread, userDislikeThread. */
        public Map<String, Object> meta;
        public List<ResponseMsg> messages;
        /** uuid to the user's "handle" and "displayName". */
        public Map<String, Map<String, String>> users;
        /** The cursor of the next page; null on the last. */
        public String nextCursor;
    }
}
