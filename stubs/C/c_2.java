package C;

import com.google.android.datatransport.Priority;

/** Stand-in for a shrunk datatransport name: the priorities. */
public final class c_2 {
    public static final Priority DEFAULT = Priority.DEFAULT;
    public static final Priority VERY_LOW = Priority.VERY_LOW;
    public static final Priority HIGHEST = Priority.HIGHEST;

    private c_2() {
    }
}
