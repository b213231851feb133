package app.callbacks;

public final class UserProfile {

    public String uuid;
    public String locale;
    public String deviceId;
    public String troubleshootingId;
    /** "unset", or the number of the developer group chosen in the settings. */
    public String groupId = "unset";
    public String prefectureCode = "";
    public String prefectureId = "";
    public String zipCode = "";
    /** Seconds since the epoch. */
    public long firstLaunch;
    public int sessionCount;
    public int openTimeCount;
    public boolean notificationEnabled = true;
}
