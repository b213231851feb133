package app.callbacks;

import com.drasaren.news.protocal.model.NewsSourceSettings;
import com.drasaren.news.protocal.model.HomeSettings;

import java.util.List;

public final class HomeSettingsStore {

    /** The home tab and page shown now, sent with the analytics of what the user does there. */
    public String tab = "";
    public String tabPage = "";
    public boolean loaded;
    /** The news sources of the settings page, from the server's client settings. */
    public NewsSourceSettings newsSourceSettings = new NewsSourceSettings();
    /** The home pages the server sets (client settings "home"). */
    public HomeSettings homeSettings;
    /** The user's own order of the home pages, when set; it goes before homeSettings.pages. */
    public List<HomeSettings.Page> pages;
}
