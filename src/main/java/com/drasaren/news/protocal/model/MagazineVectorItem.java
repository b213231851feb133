/*
 * Model for "card" items, which the deserializer maps to this class. The getters for comment,
 * appearance and header return new default objects when the field is missing, without storing
 * them. getActionURL and getRef fall back through the comment's source news URL. The completeness
 * check, by contrast, requires appearance and comment to have been present in the JSON.
 */
package com.drasaren.news.protocal.model;

import app.news.DeviceIdProvider;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MagazineVectorItem extends VectorItem {
    private String ref;
    private String actionURL;
    private Appearance appearance;
    private Header header;
    private Comment comment;
    /**
     * The deserializer removes an array-valued "extra", so this field is either null or parsed
     * from an object.
     */
    public Extra extra;
    private List<ActionBtn> actionBtns = new ArrayList<>();

    public static class FeedSource {
        public String source;
        public String feed;
        public String sourceType;
    }
    public static class Extra {
        public long created;
        public FeedSource feedSource;
    }

    public static class Appearance {
        public String mainTitle = "";
        public String subTitle = "";
        public String subscript = "";
        public String thumbnail = "";
        public String brand = "";
    }

    public static class Header {
        public String type;
        public String title = "";
        public String icon = "";
    }

    public static class CommentSrc {
        public String type = "";
        public String news = "";
    }

    public static class Comment {
        public String threadId = "";
        public CommentSrc src = new CommentSrc();
        /**
         * The counts are doubles except dislikeCount, so an integer count reads back as 5.0, not
         * 5.
         */
        public double commentCount = 0;
        public double messageCount = 0;
        public double likeCount = 0;
        public int dislikeCount = 0;
        private Boolean userLikeThread = false;
        private Boolean userDislikeThread = false;

        /**
         * An explicit JSON null overrides the false initializer, so this getter maps null back to
         * false.
         */
        public Boolean getUserLikeThread() {
            if (userLikeThread == null) {
                return false;
            }
            return userLikeThread;
        }

        public Boolean getUserDislikeThread() {
            if (userDislikeThread == null) {
                return false;
            }
            return userDislikeThread;
        }
    }

    public static class ActionBtn {
        public String type;
        public ShareInfo shareInfo;
    }

    public static class ShareInfo {
        public String video;
        public String channel;
    }

    /**
     * Fallback order is actionURL, then comment source news, then ref. For example, an empty
     * actionURL, source news "n1" and ref "r1" give "n1", while getRef gives "r1".
     */
    public String getActionURL() {
        if (actionURL != null && !actionURL.isEmpty()) {
            return actionURL;
        }
        // A missing comment yields a fresh Comment whose source news is "", so the chain moves on
        // to ref.
        String srcNews = getComment().src.news;
        if (srcNews != null && !srcNews.isEmpty()) {
            return srcNews;
        }
        if (ref != null && !ref.isEmpty()) {
            return ref;
        }
        return "";
    }

    /**
     * Reads the fields directly rather than through the defaulting getters and puts the raw
     * actionURL, not the getActionURL fallback. With org.json, a null value leaves that key out.
     * If put throws, the keys added so far are still returned.
     */
    public JSONObject getItemExtra() {
        JSONObject object = new JSONObject();
        try {
            object.put("mainTitle", appearance.mainTitle);
            object.put("subTitle", appearance.subTitle);
            object.put("subscript", appearance.subscript);
            object.put("brand", appearance.brand);
            object.put("headerTitle", header.title);
            object.put("url", actionURL);
            object.put("type", getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public String getRef() {
        if (ref != null && !ref.isEmpty()) {
            return ref;
        }
        String srcNews = getComment().src.news;
        if (srcNews != null && !srcNews.isEmpty()) {
            return srcNews;
        }
        return "";
    }

    public Comment getComment() {
        if (comment == null) {
            return new Comment();
        }
        return comment;
    }

    public Appearance getAppearance() {
        if (appearance == null) {
            return new Appearance();
        }
        return appearance;
    }

    public Header getHeader() {
        if (header == null) {
            return new Header();
        }
        return header;
    }

    public String getCreatedTimeString(Context context) {
        if (extra != null && extra.created > 0) {
            // created is multiplied by 1000 before formatting; a missing extra, or created at zero
            // or below, gives "".
            return DeviceIdProvider.formatTime(context, extra.created * 1000);
        } else {
            return "";
        }
    }

    public String getChannelId() {
        // Only the first action button is consulted; a channel on any later button is ignored.
        if (actionBtns != null && !actionBtns.isEmpty() && actionBtns.get(0).shareInfo != null && actionBtns.get(0).shareInfo.channel != null) {
            return actionBtns.get(0).shareInfo.channel;
        }
        return "";
    }

    @Override
    public Boolean isBasicInfoComplete() {
        // appearance and comment must be present in the JSON, since the getters' defaults do not
        // count. The main title, thumbnail and thread id must be non-empty. The action URL may
        // come from any step of its fallback chain.
        if (appearance != null && !appearance.mainTitle.isEmpty() && !appearance.thumbnail.isEmpty() && !getActionURL().isEmpty() && comment != null && !getComment().threadId.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }
}
