package com.drasaren.news.protocal.response;

/**
 * One comment or reply of a thread. uuid is its author's ("mbid:" and the account id); replyTo the comment it
 * answers, atUuid the user it tags.
 */
public class ResponseMsg {
    public String _id;
    public String uuid;
    public String content;
    public String replyTo;
    public String atUuid;
    /** Seconds since the epoch. */
    public long created;
    public int likeCount;
    public int dislikeCount;
    public int replyCount;
    public boolean userLike;
    public boolean userDislike;
}
