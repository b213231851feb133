package app.ui;

import androidx.appcompat.widget.SwitchCompat;

import com.drasaren.news.protocal.model.NewsSourceSettings;

/**
 * Pairs one news source setting with the switch showing it; both fields stay mutable.
 */
public final class SettingsSwitchHolder {
    public NewsSourceSettings.Settings settings;
    public SwitchCompat switchView;
}
