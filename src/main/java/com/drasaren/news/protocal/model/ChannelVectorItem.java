/*
 * Channel entry model whose string getters turn null or empty into "". The thumbnail falls back to
 * the superclass value. Clicks are logged together with the current home tab. Which fields count
 * as complete depends on the ref and the style.
 */
package com.drasaren.news.protocal.model;

import app.callbacks.AppGlobals;

import app.news.NewsUtils;

import android.content.Context;
import android.util.ArrayMap;

import java.util.Map;

public class ChannelVectorItem extends MediaVectorItem {
    private String _id;
    private String thumbnail;
    private String title;
    private String style;
    private String profileURL;
    private String subTitle;
    private int itemCount = 0;

    public String getId() {
        if (_id == null || _id.isEmpty()) {
            return "";
        } else {
            return _id;
        }
    }

    /**
     * The superclass result is tested with isEmpty, so MediaVectorItem.getThumbnail must not
     * return null.
     */
    @Override
    public String getThumbnail() {
        if (thumbnail == null || thumbnail.isEmpty()) {
            String tmp = super.getThumbnail();
            if (!tmp.isEmpty()) {
                return tmp;
            }
            return "";
        } else {
            return thumbnail;
        }
    }

    public String getTitle() {
        if (title == null || title.isEmpty()) {
            return "";
        } else {
            return title;
        }
    }

    public String getStyle() {
        if (style == null || style.isEmpty()) {
            return "";
        } else {
            return style;
        }
    }

    public String getProfileURL() {
        if (profileURL == null || profileURL.isEmpty()) {
            return "";
        } else {
            return profileURL;
        }
    }

    @Override
    public String getSubTitle() {
        if (subTitle == null || subTitle.isEmpty()) {
            return "";
        } else {
            return subTitle;
        }
    }

    public int getItemCount() {
        return itemCount;
    }

    public ChannelVectorItem() {
        super();
    }

    /**
     * This constructor leaves subTitle null, which getSubTitle reports as "", and itemCount at 0.
     */
    public ChannelVectorItem(String _id, String thumbnail, String title, String style, String profileURL) {
        super();
        this._id = _id;
        this.thumbnail = thumbnail;
        this.title = title;
        this.style = style;
        this.profileURL = profileURL;
    }

    /**
     * tab and tabPage are read from the shared home settings when the click happens, not when the
     * item was built.
     */
    @Override
    public void logClickItem(Context context) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("type", "channel");
        map.put("tab", AppGlobals.state.appState.homeSettingsState.tab);
        map.put("tabPage", AppGlobals.state.appState.homeSettingsState.tabPage);
        map.put("channelId", getId());
        map.put("title", getTitle());
        NewsUtils.logAnalyticsEvent(context, "clickItem", map);
    }

    /**
     * Three rules, in order of priority. A ref containing "coupon" needs id, thumbnail and main
     * title. Otherwise, style "profile" needs id, thumbnail and title. Anything else needs id,
     * thumbnail and a non-empty ref. For example, style "profile" with ref "coupon-1" is checked
     * on main title, not title.
     */
    @Override
    public Boolean isBasicInfoComplete() {
        if (getRef().contains("coupon")) {
            if (!getId().isEmpty() && !getThumbnail().isEmpty() && !getMainTitle().isEmpty()) {
                return true;
            } else {
                return false;
            }
        }
        if (getStyle().equals("profile")) {
            if (!getId().isEmpty() && !getThumbnail().isEmpty() && !getTitle().isEmpty()) {
                return true;
            } else {
                return false;
            }
        } else {
            if (!getId().isEmpty() && !getThumbnail().isEmpty() && !getRef().isEmpty()) {
                return true;
            } else {
                return false;
            }
        }
    }
}
