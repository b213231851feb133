package app.callbacks;

public final class UserProfile {

    public String uuid;
    public String locale;
    public String deviceId;
    public String troubleshootingId;
    public String groupId = "";
    public String prefectureCode = "";
    public String prefectureId = "";
    public String zipCode = "";
    /** Seconds since the epoch. */
    public long firstLaunch;
    public int sessionCount;
    public int openTimeCount;
    public boolean pushEnabled = true;
    public boolean notificationEnabled = true;
}
