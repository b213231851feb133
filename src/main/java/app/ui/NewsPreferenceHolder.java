/*
 * Immutable pair of a news preference and the switch that shows it; SettingsCheckedListener walks
 * these pairs to set every preference switch at once.
 */
package app.ui;

import androidx.appcompat.widget.SwitchCompat;

import com.drasaren.news.protocal.model.NewsPreference;

public final class NewsPreferenceHolder {
    public final NewsPreference preference;
    public final SwitchCompat switchView;

    public NewsPreferenceHolder(NewsPreference preference, SwitchCompat switchView) {
        this.preference = preference;
        this.switchView = switchView;
    }
}
