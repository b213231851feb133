package com.drasaren.news.protocal.response;

import app.callbacks.GameCenterState;

/**
 * The game center's answer (900 to 905): the gems a reward gave, and the player's account and counts.
 */
public class GameCenterRecordResponse extends MbNewsResponse {
    public Result result;

    public static class Result {
        public int gems;
        public int points;
        /** The points the player earned today, and those left to earn today. */
        public int used;
        public int remaining;
        public int loginCount;
        public int commentRemainCount;
        public int replyRemainCount;
        public int likeRewardCount;
        public int commentRewardCount;
        public String token;
        public String cookieUid;
        public String serialCode;

        /** Copies the player's account and counts into the app's game center state. */
        public void applyTo(GameCenterState state) {
            state.points = points;
            state.used = used;
            state.remaining = remaining;
            state.loginCount = loginCount;
            state.commentRemainCount = commentRemainCount;
            state.replyRemainCount = replyRemainCount;
            state.likeRewardCount = likeRewardCount;
            state.commentRewardCount = commentRewardCount;
            if (token != null) state.token = token;
            if (cookieUid != null) state.cookieUid = cookieUid;
            if (serialCode != null) state.serialCode = serialCode;
        }
    }
}
