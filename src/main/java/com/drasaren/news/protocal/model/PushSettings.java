package com.drasaren.news.protocal.model;

import java.util.List;

/**
 * The push topics the user can switch on and off (stored as JSON under "sp-key-push-settings"), with a
 * message shown above them.
 */
public class PushSettings {

    public List<PushOption> options;
    public String message;

    public static class PushOption {
        /** The key of the topic, the same as the "push_ref" of its pushes. */
        public String pushRef;
        public String title;
        public String description;
    }
}
