/*
 * Wraps one media feed entry: appearance, extra, comment and ref data, with getters that turn
 * missing values into "" or a default object instead of null. isBasicInfoComplete adds title,
 * thumbnail, ref and comment thread id checks on top of the parent check. getItemExtra packs the
 * title, subtitle, type and ref into a JSONObject. Subclasses supply the click logging.
 */
package com.drasaren.news.protocal.model;

import app.news.DeviceIdProvider;

import android.content.Context;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MediaVectorItem extends VectorItem {
    /**
     * Any of these four fields may be null, so every getter below checks for null before reading
     * it.
     */
    private Appearance appearance;
    private Extra extra;
    private Comment comment;
    private String ref;

    public static class Appearance {
        public String mainTitle;
        public String subTitle;
        public String thumbnail;
        public String thumbnailHQ;
        public String subscript;
    }

    public static class Extra {
        public long created;
        public CouponInfo couponInfo;
    }

    public static class CouponInfo {
        public List<CouponInfoRow> rows;
    }

    public static class CouponInfoRow {
        public String text;
        public String code;
    }

    /**
     * Counts are doubles except dislikeCount; threadId and src start non-null, so a default
     * Comment never yields a null thread id.
     */
    public static class Comment {
        public String threadId = "";
        public CommentSrc src = new CommentSrc();
        public double commentCount = 0.0;
        public double messageCount = 0.0;
        public double likeCount = 0.0;
        public int dislikeCount = 0;
        /**
         * Boxed Boolean that can still be set to null; the getter maps null to false.
         */
        private Boolean userLikeThread = false;

        public Boolean getUserLikeThread() {
            return userLikeThread == null ? false : userLikeThread;
        }

        private Boolean userDislikeThread = false;

        public Boolean getUserDislikeThread() {
            return userDislikeThread == null ? false : userDislikeThread;
        }
    }

    public static class CommentSrc {
        public String type = "";
        public String news = "";
    }

    public abstract void logClickItem(Context context);

    public String getSubscript() {
        return appearance != null && appearance.subscript != null ? appearance.subscript : "";
    }

    public Comment getComment() {
        // With no comment, a new Comment is returned each call, so changes made to it are not
        // kept; its threadId is "", which makes isBasicInfoComplete return false.
        return comment == null ? new Comment() : comment;
    }

    public String getCreatedTimeString(Context context) {
        // created is multiplied by 1000 before formatting, so it is read as seconds: 1700000000
        // becomes 1700000000000. Zero or a negative value gives "".
        if (extra != null && extra.created > 0) {
            return DeviceIdProvider.formatTimestamp(context, extra.created * 1000);
        }

        return "";
    }

    public CouponInfo getCouponInfo() {
        // Unlike the string getters, this returns null when there is no coupon info.
        return extra != null && extra.couponInfo != null ? extra.couponInfo : null;
    }

    public JSONObject getItemExtra() {
        JSONObject json = new JSONObject();

        try {
            json.put("mainTitle", getMainTitle());
            json.put("subTitle", getSubTitle());
            json.put("type", getType());
            // ref is used raw rather than through getRef, and org.json's put with a null value
            // removes the key, so "url" is left out when ref is null.
            json.put("url", ref);
        } catch (JSONException e) {
            // A put failure is only printed, and the partly filled object is still returned.
            e.printStackTrace();
        }

        return json;
    }

    public String getMainTitle() {
        return appearance != null && appearance.mainTitle != null &&
                !appearance.mainTitle.isEmpty() ? appearance.mainTitle : "";
    }

    public String getRef() {
        return ref != null &&
                !ref.isEmpty() ? ref : "";
    }

    public String getSubTitle() {
        return appearance != null && appearance.subTitle != null ? appearance.subTitle : "";
    }

    public String getThumbnail() {
        // thumbnail wins whenever it is non-null, even if it is empty; thumbnailHQ is only the
        // fallback for null.
        if (appearance != null && appearance.thumbnail != null)
            return appearance.thumbnail;
        else if (appearance != null && appearance.thumbnailHQ != null)
            return appearance.thumbnailHQ;
        else
            return "";
    }

    @Override
    public Boolean isBasicInfoComplete() {
        // Each part must be non-empty. An item with a title, ref and thread id but neither
        // thumbnail field gives false.
        return super.isBasicInfoComplete() &&
                !getMainTitle().isEmpty() &&
                !getThumbnail().isEmpty() &&
                !getRef().isEmpty() &&
                !getComment().threadId.isEmpty();
    }
}
