/*
 * Mutable holder of game center values with no logic of its own; the strings start empty except
 * syncCheck and serialCode, which start null, and every count starts at zero.
 */
package app.callbacks;

public final class GameCenterState {

    public String token = "";
    public String username = "";
    public String password = "";
    public String syncCheck;
    public String cookieUid = "";
    public String serialCode;
    public String summary = "";
    public int points;
    public int remaining;
    public int used;
    public int loginCount;
    public int commentRemainCount;
    public int replyRemainCount;
    public int likeRewardCount;
    public int commentRewardCount;
}
