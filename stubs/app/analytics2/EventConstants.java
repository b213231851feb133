package app.analytics2;

import java.util.Arrays;
import java.util.HashSet;

/** Stand-in for a Firebase analytics-connector internal: the event names the connector keeps to itself. */
public final class EventConstants {
    public static final HashSet<String> RESERVED_EVENTS = new HashSet<>(Arrays.asList("_in", "_xa", "_xu", "_aq", "_aa",
            "_ai", "_ac", "campaign_details", "_ug", "_iapx", "_exp_set", "_exp_clear", "_exp_activate", "_exp_timeout",
            "_exp_expire"));

    private EventConstants() {
    }
}
