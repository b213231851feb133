/*
 * Its getters turn a missing title, style, icon or More title into an empty string, so views can
 * bind them without null checks. getMore returns null when the item has no link. A link's
 * More.type is compared with the three TYPE constants, and its other fields hold the target.
 */
package com.drasaren.news.protocal.model;

/**
 * A section title in the feed, with an optional "more" link to a vector, a section or a scheme.
 */
public class DividerVectorItem extends VectorItem {
    private String title;
    private String style;
    private More more;

    public static class More {
        public static final String TYPE_VECTOR = "vector";
        public static final String TYPE_SECTION = "section";
        public static final String TYPE_SCHEME = "scheme";

        /**
         * Defaults to "", so comparing it with the TYPE constants never meets null.
         */
        public String type = "";
        public String ref;
        public String vectorId;
        public String scheme;
        private String icon;
        private String title;

        public String getIcon() {
            return icon != null ? icon : "";
        }

        public String getTitle() {
            return title != null ? title : "";
        }
    }

    public String getTitle() {
        return title != null ? title : "";
    }

    public String getStyle() {
        return style != null ? style : "";
    }

    public More getMore() {
        // May be null: the divider has no "more" link.
        return more;
    }
}
