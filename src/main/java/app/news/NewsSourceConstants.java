/*
 * Holds a fixed news source table and shared-preferences key names. Each NewsPreference is built
 * from an id, a display name and an icon URL, and only the three entries placed in NEWS_SOURCES
 * can be reached after the static block runs.
 */
package app.news;

import com.drasaren.news.protocal.model.NewsPreference;

public abstract class NewsSourceConstants {

    /** The news sources a user can get pushes from, in the order the settings list them. */
    public static final NewsPreference[] NEWS_SOURCES;
    /**
     * String constants like these are compile-time constants, so other classes copy the value when
     * they are compiled and must be rebuilt if a key changes; a changed key also stops finding
     * values saved under the old one.
     */
    public static final String ALLOW_OVERWRITE_ACCOUNT_MGR_KEY = "sp-key-allow-overwrite-account-mgr";
    public static final String UGC_ACCEPT_KEY = "sp-key-ugc-accept";
    public static final String LOGIN_SETTINGS_KEY = "sp-key-login-settings";

    static {
        // These sources are built but not kept in the list.
        new NewsPreference("ettoday", "ETtoday\u65b0\u805e\u96f2", "https://cdn2.ettoday.net/style/mobileweb2014/images/push.jpg");
        new NewsPreference("ltn", "\u81ea\u7531\u6642\u5831\u96fb\u5b50\u5831", "https://cache.ltn.com.tw/images/rwd_ltnlogo.png");
        new NewsPreference("tvbs", "TVBS\u65b0\u805e\u7db2", "https://cc.tvbs.com.tw/portal/images/favicon.png");
        new NewsPreference("setn", "\u4e09\u7acb\u65b0\u805e\u7db2", "https://img-s-msn-com.akamaized.net/tenant/amp/entityid/AAlkUwp.img?h=80&w=80&m=6&q=60&u=t&o=t&l=f");
        new NewsPreference("mirrormedia", "\u93e1\u9031\u520a", "https://img-s-msn-com.akamaized.net/tenant/amp/entityid/BByCvhd.img?h=80&w=80&m=6&q=60&u=t&o=t&l=f");
        new NewsPreference("newtalk", "\u65b0\u982d\u6bbc", "https://img-s-msn-com.akamaized.net/tenant/amp/entityid/BBTPJNj.img?h=80&w=80&m=6&q=60&u=t&o=t&l=f");
        // The array length is fixed at three, so adding a source means adding an entry here.
        NEWS_SOURCES = new NewsPreference[]{new NewsPreference("cnn", "CNN", "https://yt3.ggpht.com/a/AGF-l79d7bv3lD8Hf5Cu3jBLyekhBnG9tDQt3we-LA=s176-c-k-c0x00ffffff-no-rj-mo"), new NewsPreference("fox", "Fox News", "https://yt3.ggpht.com/a/AGF-l787wN9RukUSOAR_8fAit4P_uYYDTAXsIoLUIw=s176-c-k-c0x00ffffff-no-rj-mo"), new NewsPreference("nbc", "NBC News", "https://yt3.ggpht.com/a/AGF-l7-Qq5yJxOoKSTQwsQx7N9Gk2a7xvFCNLMeqgQ=s176-c-k-c0x00ffffff-no-rj-mo")};
    }
}
