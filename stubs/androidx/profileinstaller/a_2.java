package androidx.profileinstaller;

/** Stand-in for a shrunk helper: appends a class's name to a message and returns the message. */
public final class a_2 {
    private a_2() {
    }

    public static String i(Class cls, StringBuilder message) {
        message.append(cls.getName());
        return message.toString();
    }
}
