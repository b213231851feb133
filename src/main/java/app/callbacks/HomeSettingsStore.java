package app.callbacks;

public final class HomeSettingsStore {

    /** The home tab and page shown now, sent with the analytics of what the user does there. */
    public String tab = "";
    public String tabPage = "";
    public boolean loaded;
}
