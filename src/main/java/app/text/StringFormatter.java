package app.text;

import java.util.List;

/**
 * The string joins and list picks the screens share: a prefix before a value ("@" before a
 * handle, "+" before a reward), three parts in a row, and an element counted from a list's end.
 */
public final class StringFormatter {

    private StringFormatter() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /** The prefix, then the value: concat(5, "Value ") gives "Value 5". */
    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    public static String prefixed(int value, String prefix) {
        return concat(value, prefix);
    }

    public static String format(int value, String prefix) {
        return concat(value, prefix);
    }

    public static String join(String first, String second, String third) {
        return concat(first, second, third);
    }

    /** A builder already holding first and second, for the caller to append to. */
    public static StringBuilder newBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /** The element fromEnd places from the end: 1 is the last one. */
    public static <T> T getItem(List<T> list, int fromEnd) {
        return list.get(list.size() - fromEnd);
    }

    public static <T> T getElement(List<T> list, int fromEnd) {
        return getItem(list, fromEnd);
    }

    public static <T> T elementFromEnd(List<T> list, int fromEnd) {
        return getItem(list, fromEnd);
    }
}
