package app.callbacks;

import com.drasaren.news.protocal.model.NewsSourceSettings;

public final class HomeSettingsStore {

    /** The home tab and page shown now, sent with the analytics of what the user does there. */
    public String tab = "";
    public String tabPage = "";
    public boolean loaded;
    /** The news sources of the settings page, from the server's client settings. */
    public NewsSourceSettings newsSourceSettings = new NewsSourceSettings();
}
